package miteren;

import unnamed.c_2063;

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
}
