package miteren;

/**
 * Holds whether assertions are disabled for this class.
 */
final class AssertionsFlag {
	/**
	 * Fixed at class initialization; later changes to the assertion status are not seen.
	 */
	static final boolean assertionsOff = !AssertionsFlag.class.desiredAssertionStatus();
}
