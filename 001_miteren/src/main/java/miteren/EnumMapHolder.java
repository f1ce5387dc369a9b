/*
 * Holds a static enabled flag and an EnumMap keyed by KnownCoreMod constants.
 */
package miteren;

import java.util.EnumMap;
import java.util.Map;

public class EnumMapHolder
{
	public static boolean enabled;
	public static final Map bindings = new EnumMap(KnownCoreMod.class);
}
