/*
 * Iterates over an ObjectHashMap's values: next advances the entry cursor, then reads the value
 * array at that index.
 */
package miteren;

public class MapValueIterator extends BaseMapIterator
{
	public MapValueIterator(ObjectHashMap map)
	{
		super(map);
	}

	public Object next()
	{
		BytecodeUtil.advanceEntry(this);

		return BytecodeUtil.valueArray(this.map)[BytecodeUtil.entryIndex(this)];
	}
}
