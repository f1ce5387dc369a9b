/*
 * Builds a per-method table of ArrayPair entries and records the longest keys array and the
 * longest values array among them. The array is sized by BytecodeUtil.entryCount, slot 0 is seeded
 * from the method and the parameters string, and BytecodeUtil.analyze fills the other slots before
 * the maxima are taken.
 */
package miteren;

public class ArrayLayout
{
    public int[] indices;

	public int maxLengthB;
	
	private int maxLengthA;
	
	public ArrayPair[] entries;

	public static final Object[] EMPTY_ARRAY = new Object[0];

	public ArrayLayout(fK method, String parameters)
	{
		this.entries = new ArrayPair[BytecodeUtil.entryCount(method.y)];
		this.entries[0] = BytecodeUtil.initialEntry(method.v, parameters, method.q, method.l);
		
		try
		{
			BytecodeUtil.analyze(this, method);
		}
		catch (Throwable r)
		{
			throw r;
		}

		int maxLengthB = 0;
		int maxLengthA = 0;
		
		// Slots that analyze never set stay null and are skipped. Both maxima start at 0, so a
		// table whose entries all have empty arrays yields 0 and 0.
		for (ArrayPair entry : entries)
			if (entry != null)
			{
				if (entry.keys.length > maxLengthB)
					maxLengthB = entry.keys.length;
				
				if (entry.values.length > maxLengthA)
					maxLengthA = entry.values.length;
			}
		
		this.maxLengthB = maxLengthB;
		this.maxLengthA = maxLengthA;
	}
}
