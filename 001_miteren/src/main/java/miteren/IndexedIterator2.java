/*
 * Iterates over a LongHashMap's values: next advances the cursor through BytecodeUtil, then
 * returns the value array element at the resulting index.
 */
package miteren;

public class IndexedIterator2 extends IndexedIterator3
{
	private LongHashMap source;

	private IndexedIterator2(LongHashMap source)
	{
		super(source, (byte) 0);

		this.source = source;
	}

	public IndexedIterator2(LongHashMap source, byte marker)
	{
		this(source);
	}

	public Object next()
	{
		BytecodeUtil.advanceValue(this);

		Object[] underlying;

		return (underlying = BytecodeUtil.valueArray(this.source))[BytecodeUtil.valueIndex(this)];
	}
}
