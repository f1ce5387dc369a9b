/*
 * Holds the square root of two, computed once when the class loads.
 */
package miteren;

public class MathConstants {
    public static final double SQRT_2 = Math.sqrt(2);

    static final boolean assertionsOff = !MathConstants.class.desiredAssertionStatus();
}
