/*
 * Wraps one int index that is fixed at construction.
 */
package miteren;

public class IndexHolder {
	final public int index;
	public IndexHolder(int index) {
		super();
		this.index = index;
	}
}
