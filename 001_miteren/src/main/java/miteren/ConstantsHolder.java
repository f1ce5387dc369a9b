/*
 * Captures once, at class load, whether assertions are disabled for this class.
 */
package miteren;

public class ConstantsHolder
{
    static final boolean $assertionsOff;
    
    static {
        $assertionsOff = !ConstantsHolder.class.desiredAssertionStatus();
    }
}
