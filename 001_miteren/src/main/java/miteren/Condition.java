/*
 * Declares a single no-argument boolean check that implementers evaluate whenever a caller asks.
 */
package miteren;

public interface Condition {

	boolean test();

}
