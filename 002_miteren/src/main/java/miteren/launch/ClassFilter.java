/*
 * Predicate over class names, answered by a single matching test.
 */
package miteren.launch;

public interface ClassFilter {
	boolean matches(String name);
}
