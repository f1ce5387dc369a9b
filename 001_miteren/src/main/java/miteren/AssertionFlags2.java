/*
 * Records at class load whether assertions are disabled for this class.
 */
package miteren;

public class AssertionFlags2
{
    static final boolean $assertionsOff;
    
    static {
        $assertionsOff = !AssertionFlags2.class.desiredAssertionStatus();
    }
}
