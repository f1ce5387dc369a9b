/*
 * Caches at class load whether assertions are turned off for this class.
 */
package miteren;

public final class AssertionFlags22
{
    static final boolean $assertionsOff;
    
    static {
        $assertionsOff = !AssertionFlags22.class.desiredAssertionStatus();
    }
}
