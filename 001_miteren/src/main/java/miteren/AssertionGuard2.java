package miteren;

/** Static assertion status of this class. */
class AssertionGuard2 {

	/**
	 * Read once at class init: true when assertions are off for this class.
	 */
	static final boolean assertionsDisabled = !AssertionGuard2.class.desiredAssertionStatus();
}
