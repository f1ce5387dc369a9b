/*
 * Holds one flag that is true when assertions are disabled for this class.
 */
package miteren;

public class AssertionCheck
{
	static final boolean assertionsOff = !AssertionCheck.class.desiredAssertionStatus();
}
