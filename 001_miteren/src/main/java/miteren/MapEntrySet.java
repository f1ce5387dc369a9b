/*
 * Entry-set view over an IdentityMap whose size, removal, clearing and iteration all go to the map
 * or to BytecodeUtil.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class MapEntrySet extends AbstractSet
{
	private IdentityMap map;

	private MapEntrySet(IdentityMap map)
	{
		this.map = map;
    }
	
	@Override
	public int size()
	{
		return BytecodeUtil.size(map);
	}
	
	@Override
	public boolean remove(Object object)
	{
		// The key is deleted only after contains confirms that both the key and the value match.
		if (contains(object))
		{
			map.remove(((Map.Entry)object).getKey());
			return true;
		}

		return false;
	}

	@Override
	public boolean contains(Object object)
	{
		if (object instanceof Map.Entry)
		{
			Map.Entry entry = (Map.Entry)object;
			
			// A missing key counts as a match for an entry whose value is null, so contains of (k,
			// null) is true when k is absent. Otherwise the values are compared with equals.
			if ((object = map.get(entry.getKey())) == null)
				return entry.getValue() == null;
			else
				return object.equals(entry.getValue());
		}

		return false;
	}
	
	@Override
	public void clear()
	{
		map.clear();
	}

	@Override
	public Iterator iterator()
	{
		return new SourceIterator(map, (byte)0);
	}
	
	/**
	 * The marker argument is ignored; it only selects this constructor over the private one.
	 */
	public MapEntrySet(IdentityMap map, byte marker)
	{
		this(map);
	}
}
