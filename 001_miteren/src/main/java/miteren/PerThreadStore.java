/*
 * Holds one shared ThreadLocal, giving each thread its own value, plus a flag that is true when
 * assertions are off.
 */
package miteren;

public class PerThreadStore {
	
    public static final ThreadLocal threadLocal = new ThreadLocal();
    final static boolean assertionsOff = !PerThreadStore.class.desiredAssertionStatus();

}
