/*
 * Holds one int table, built by Clock.buildColorTable when the class loads.
 */
package miteren;

public final class IntTables {
    public static final int[] table = Clock.buildColorTable();
}
