/*
 * Holds the constant limit of 10 and the class's assertion status flag.
 */
package miteren;

public final class Limits {
	public static final int limit = 10;
	static final boolean assertionsOff = !Limits.class.desiredAssertionStatus();
}
