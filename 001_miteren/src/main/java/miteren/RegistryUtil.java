package miteren;

import unnamed.c_1218;
import unnamed.c_1381;
import unnamed.c_2063;
import unnamed.c_3139;

/**
 * Static helpers shared by the runtime.
 */
public final class RegistryUtil {
	private RegistryUtil() {
	}

	/**
	 * Enters format in RegistryInit.entries under the next index.
	 */
	public static void register(c_2063 format) {
		RegistryInit.entries.put(format, Integer.valueOf(RegistryInit.entries.size()));
	}

	/** Every c_3139 constant, in declaration order. */
	public static c_3139[] blockStateValues() {
		return c_3139.values();
	}

	/** The position of value in blockStateValues(). */
	public static int indexOf(c_3139 value) {
		return value.ordinal();
	}

	/** The sprite registered under name in the texture map, registered first when it has none. */
	public static Object lookup(c_1381 textures, String name) {
		return textures.m_9756(new c_1218(name));
	}
}
