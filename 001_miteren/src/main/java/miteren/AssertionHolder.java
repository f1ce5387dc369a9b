/*
 * Holds one static flag that is true when assertions are disabled for this class.
 */
package miteren;

public final class AssertionHolder
{
	static final boolean assertionsDisabled = !AssertionHolder.class.desiredAssertionStatus();
}
