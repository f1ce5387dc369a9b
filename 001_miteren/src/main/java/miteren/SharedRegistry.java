/*
 * Offers one shared mutable map and one pending list as global state for other code.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SharedRegistry {
	public static final Map registry = new ObjectHashMap();
	public static final List pending = new ArrayList();
}
