/*
 * Holds one flag, fixed at class load, that is true when assertions are disabled for this class.
 */
package miteren;

public final class AssertionFlags {
    static final boolean assertionsDisabled;
    
    static {
        assertionsDisabled = !AssertionFlags.class.desiredAssertionStatus();
    }
}
