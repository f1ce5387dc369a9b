/*
 * Exposes entries encoded in a ByteBuffer as a read-only java.util.Map. Util.offsetOf finds where
 * a key is stored, and get decodes the value with valueTable just past the key's encoded size from
 * keyTable. size and isEmpty come from the count given at construction. The values, entry and key
 * views are separate classes built over this map. put, putAll, remove and clear all throw
 * UnsupportedOperationException.
 */
package miteren;

import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/** Read-only map whose entries are stored in a byte buffer. */
public final class ByteBufferMap extends AbstractMap
{
	public final int start;
	
	public final ValueCodec keyTable, valueTable;
	
	public final ByteBuffer buffer;
	
	/** the element-count */
	private int count;
	
	public final int limit;
	
	static {
		ByteBufferMap.class.desiredAssertionStatus();
	}
	
	public ByteBufferMap(int count, int limit, ByteBuffer buffer, ValueCodec keyTable, ValueCodec valueTable)
	{
		this.count = count;
		this.limit = limit;
		this.buffer = buffer;
		// Captures the buffer's position at construction; later moves of that position do not
		// change start.
		this.start = buffer.position();
		this.keyTable = keyTable;
		this.valueTable = valueTable;
	}
	
	@Override
	public final boolean containsKey(Object key)
	{
		if(key == null) { return false; }
		// A result of 0 from Util.offsetOf is read as "absent", here and in get.
		return Util.offsetOf(this, key) != 0;
	}
	
	@Override
	public final Collection values() { return new MapValuesView(this); }
	
	@Override
	public final Object remove(Object key) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final int size() { return this.count; }
	
	@Override
	public final boolean containsValue(Object v)
	{
		for(Object value : this.values()) if(value.equals(v)) return true;
		return false;
	}
	
	@Override
	public final void putAll(Map m)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final boolean isEmpty() {
		return this.count == 0;
	}
	
	@Override
	public final Object put(Object key, Object value) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final Object get(Object k)
	{
		if(k == null) { return null; }
		
		int index;
		
		// With the key found at offset 40 and keyTable.sizeOf(k) = 8, the value is decoded
		// starting at 48.
		if((index = Util.offsetOf(this, k)) == 0) { return null; }
		
		// the value follows the stored key
		return this.valueTable.readObject(this.buffer, index + this.keyTable.sizeOf(k));
	}
	
	@Override
	public final void clear()
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final Set entrySet() { return new MapEntrySetView(this); }
	
	@Override
	public final Set keySet() { return new MapKeySet2(this); }
}
