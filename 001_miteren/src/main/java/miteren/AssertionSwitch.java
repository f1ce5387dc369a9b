/*
 * Caches, at class initialization, whether assertions are disabled for AssertionSwitch.
 */
package miteren;

public class AssertionSwitch
{
	static final boolean assertionsOff;
	
	static
	{
		assertionsOff = !AssertionSwitch.class.desiredAssertionStatus();
	}
}
