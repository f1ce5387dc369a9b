package miteren;

/** Static assertion status of this class. */
public class AssertionSupport {

	/**
	 * Read once at class init: true when assertions are off for this class.
	 */
	static final boolean assertionsDisabled = !AssertionSupport.class.desiredAssertionStatus();
}
