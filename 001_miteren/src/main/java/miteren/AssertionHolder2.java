/*
 * Captures once, at class load, whether assertions are disabled for this class.
 */
package miteren;

public class AssertionHolder2
{
    static final boolean $assertionsOff;
    
    static {
        $assertionsOff = !AssertionHolder2.class.desiredAssertionStatus();
    }
}
