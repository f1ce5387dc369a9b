/*
 * Holds one static flag, set at load, that is true when assertions are disabled.
 */
package miteren;

public class AssertionFlags3
{
    static final boolean $assertionsOff;
    
    static {
        $assertionsOff = !AssertionFlags3.class.desiredAssertionStatus();
    }
}
