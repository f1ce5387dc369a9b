/*
 * Pair of calls that start and later stop a component.
 */
package miteren;

public interface Lifecycle {
	void start();

	void stop();
}
