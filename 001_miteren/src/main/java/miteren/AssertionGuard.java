/*
 * Holds nothing but this class's assertion status, which is read once when the class is
 * initialized.
 */
package miteren;

public class AssertionGuard
{

    public AssertionGuard()
    {
    }

    static final boolean $assertionsDisabled = !(AssertionGuard.class).desiredAssertionStatus();

}
