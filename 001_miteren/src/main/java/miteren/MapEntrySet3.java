package miteren;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

class MapEntrySet3 extends AbstractSet
{
	@Override
	public Iterator iterator()
	{
		return new MapEntryIterator2(map);
	}

	@Override
	public boolean contains(Object reference)
	{
		if (reference instanceof MapEntry)
		{
			MapEntry entry = (MapEntry)reference;
			// Identity comparison: only the exact value object stored at that key and index
			// matches.
			return entry.getValue() == map.getValue(entry.getKey(), entry.getIndex());
		}
		return false;
	}

	@Override
	public boolean remove(Object reference)
	{
		if (contains(reference))
		{
			MapEntry entry = (MapEntry)reference;
			Object key = entry.getKey();
			int index = entry.getIndex();
			// A null key still returns true but unlinks nothing.
			if (key != null)
				BytecodeUtil.removeAt(map, BytecodeUtil.compactSlot(map, key, index));
			return true;
		}
		return false;
	}

	@Override
	public int size()
	{
		return BytecodeUtil.entryCount(map);
	}

	@Override
	public void clear()
	{
		CompactHashMap backing = this.map;
		// The arrays keep their length, and only the contents and count reset.
		Arrays.fill(backing.keys, null);
		Arrays.fill(backing.values, null);
		backing.size = 0;
	}

	private MapEntrySet3(CompactHashMap $backing) { this.map = $backing; }

	public MapEntrySet3(CompactHashMap $backing, byte marker) { this($backing); }

	private CompactHashMap map;
}
