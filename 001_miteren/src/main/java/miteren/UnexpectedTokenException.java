/*
 * Checked exception that keeps the FlowNode where the problem arose; the first constructor builds
 * its message from what was required and what was found.
 */
package miteren;

/** Thrown when the parser encounters unexpected items. */
public class UnexpectedTokenException extends Exception {

	/**
	 * Because it is transient, the node is not serialized with the exception and is null after
	 * deserialization.
	 */
	public final transient FlowNode location;

	public UnexpectedTokenException(final FlowNode location, final String message, final Object required, final Countable found) {
		// A null message gives "Expected X, but found Y", and a message "m" gives "m: expected X,
		// but found Y".
		super((message == null ? "Expected " : message + ": expected ") + required + ", but found " + found);
		this.location = location;
	}

	/** Creates an exception wrapping some low-level cause. */
	public UnexpectedTokenException(final FlowNode location2, final String message, final Throwable cause) {
		super(message, cause);
		this.location = location2;
	}

	public UnexpectedTokenException(final FlowNode location2, final String message) {
		super(message);
		this.location = location2;
	}
}
