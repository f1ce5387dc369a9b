/*
 * Presents an IntHashMap's entries as a Set with Integer keys. Membership, removal, size and
 * clearing go through BytecodeUtil operations on the backing map, so changes made through the view
 * reach the map.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class EntrySetView extends java.util.AbstractSet
{
	private IntHashMap map;

	public EntrySetView(IntHashMap map)
	{
		this.map = map;
	}

	public Iterator iterator()
	{
		return new WrappedIterator(this.map, (byte) 0);
	}

	public boolean contains(Object obj)
	{
		if(obj instanceof Map.Entry)
		{
			Map.Entry entry;

			// A key that is not an Integer is rejected without a lookup.
			if((entry = (Map.Entry)obj).getKey() instanceof Integer == false) return false;

			Object value = BytecodeUtil.lookup(map, ((Integer)entry.getKey()).intValue());

			// A null lookup result matches only a null value, so an entry (5, null) counts as
			// present whenever the lookup for 5 gives null.
			if( value == null )
			{
				if( entry.getValue() == null )
				{
					return true;
				}
				else
				{
					return false;
				}
			}

			return value.equals( entry.getValue() );
		}

		return false;
	}

	public boolean remove(Object obj)
	{
		// contains runs first, so the casts below only ever see an entry with an Integer key.
		if( this.contains(obj) )
		{
			BytecodeUtil.removeKey(this.map, ((Integer)((Map.Entry)obj).getKey()).intValue());

			return true;
		}

		return false;
	}

	public int size()
	{
		return BytecodeUtil.size(this.map);
	}

	public void clear()
	{
		BytecodeUtil.clearMap(this.map);
	}
}
