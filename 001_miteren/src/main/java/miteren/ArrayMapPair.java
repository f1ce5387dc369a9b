/*
 * Pairs a lookup map with an object array; both references are final once constructed.
 */
package miteren;

import java.util.Map;

class ArrayMapPair
{
	public final Map lookup;
	public final Object[] values;

	public ArrayMapPair(Map lookup, Object[] values)
	{
		super();

		this.lookup = lookup;
		this.values = values;
	}
}
