/*
 * Iterates an IntHashMap's slots by index, and subclasses supply next. Util.seek advances
 * nextIndex, and iteration ends once nextIndex reaches the key array's length. remove deletes the
 * slot at lastIndex through Util.removeAt, and -1 marks that no slot is available to remove.
 */
package miteren;

import java.util.Iterator;

public abstract class SlotIterator<V> implements Iterator<V>
{
	public int nextIndex;
	
	public final IntHashMap map;
	
	public int lastIndex;
	
	private static boolean assertionsDisabled = !IntHashMap.class.desiredAssertionStatus();
	
	@Override
	public void remove()
	{
		if(this.lastIndex == -1) { throw new IllegalStateException("value already removed, call next first"); }
		if(!assertionsDisabled && Util.keys(map)[lastIndex] == Util.freeKey(map)) { throw new AssertionError(); }
		Util.removeAt(this.map, lastIndex);
		// the freed slot was refilled by the removal
		if(Util.keys(map)[lastIndex] != Util.freeKey(map))
		{
			lastIndex--;
			Util.seek(this);
			lastIndex = -1;
		}
	}
	
	public SlotIterator(IntHashMap map)
	{
		this(map, (byte) 0);
	}
	
	private SlotIterator(IntHashMap map, byte unused)
	{
		this.map = map;
		lastIndex = -1;
		nextIndex = -1;
	}
	
	@Override
	public boolean hasNext()
	{
		// Seeks lazily, so the first slot is found on the first hasNext call.
		if(nextIndex == -1)
		{
			Util.seek(this);
		}
		
		return nextIndex < Util.keys(map).length;
	}
	
}
