/*
 * Unchecked exception with a message and an optional cause.
 */
package miteren;

public final class MiterenException extends RuntimeException {
	public MiterenException(String text, Throwable cause) {
		super(text, cause);
	}

	public MiterenException(String text) {
		super(text);
	}
}
