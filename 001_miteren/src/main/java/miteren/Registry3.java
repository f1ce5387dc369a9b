/*
 * Holds one static registry map, an ObjectHashMap created when the class loads.
 */
package miteren;

import java.util.Map;

public final class Registry3
{
	public static final Map registry = new ObjectHashMap();
}
