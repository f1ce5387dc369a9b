/*
 * Holds a single global, mutable HashMap shared through a static field.
 */
package miteren;

import java.util.HashMap;
import java.util.Map;

public final class Registry2 {

    public static final Map entries = new HashMap();

}
