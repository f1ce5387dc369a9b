/*
 * Holds one global mutable flag, warningShown, which starts as false.
 */
package miteren;

public final class Toggles {
    public static boolean warningShown = false;
}
