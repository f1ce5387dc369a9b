package miteren;

/**
 * Starting values of the version check state.
 */
final class Defaults {
	/** The outcome a new LazyState holds until a check sets its own. */
	static int mode = ResponseCode.PENDING;
}
