/*
 * Holds process-wide static state: the current ClassTransform, a concurrent cache, a shared empty
 * name array and the assertion flag.
 */
package miteren;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class FcRegistry {
	public static ClassTransform registry;
	public static final ConcurrentMap cache = new ConcurrentHashMap();

	public static final String[] EMPTY_NAMES = new String[0];
	static final boolean assertionsDisabled = !FcRegistry.class.desiredAssertionStatus();
}
