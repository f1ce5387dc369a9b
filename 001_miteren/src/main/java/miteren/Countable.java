/*
 * Declares a single method, count, that returns an int.
 */
package miteren;

public interface Countable {
    int count();
}
