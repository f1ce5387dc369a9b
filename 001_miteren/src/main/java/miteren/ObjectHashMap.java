/*
 * Implements java.util.Map with open addressing over two parallel arrays, where a null key marks a
 * free slot, so null keys are rejected on insert and treated as absent on lookup. Every lookup
 * goes through BytecodeUtil.objectSlot, which the code treats as returning either the key's slot
 * or the free slot where it would be inserted. put and putIfAbsent fill that slot and call
 * growObject once the size passes the load limit, and remove hands the slot to
 * BytecodeUtil.removeAt. entrySet, keySet and values return separate classes constructed over this
 * map.
 */
package miteren;

import it.unimi.dsi.fastutil.HashCommon;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ObjectHashMap
    implements Map
{
    public Object keys[];
    public Object values[];
    public static final Object emptyValue = null;
    public int size;
    /**
     * Load limit in sixteenths of the table length, fixed at 10 by the constructor.
     */
    private int loadFactor;

    @Override
    public final Object putIfAbsent(Object key, Object value)
    {
        if(key == null)
        {
            throw new IllegalArgumentException((new StringBuilder()).append("invalid key: ").append(key).toString());
        }
        int index = BytecodeUtil.objectSlot(this, key);
        if(keys[index] == null)
        {
            values[index] = value;
            keys[index] = key;
            size++;
            // grow once the fill exceeds loadFactor sixteenths of the table
            if(size > keys.length * loadFactor / 16)
            {
                // With 32 slots the limit is 32 * 10 / 16 = 20, so the insert that brings size to
                // 21 calls growObject after the entry is stored.
                BytecodeUtil.growObject(this);
            }
            return null;
        } else
        {
            // A present key keeps its value even when that value is null, whereas Map's default
            // putIfAbsent would replace a null value.
            return values[index];
        }
    }

    @Override
    public final int hashCode()
    {
        int result = 0;
        for(int i = 0; i < keys.length; i++)
        {
            Object key;
            if((key = keys[i]) != null)
            {
                Object value = values[i];
                // Summing key hash XOR value hash per entry follows the java.util.Map contract, so
                // equal maps of any Map type share a hash code.
                result += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
            }
        }

        return result;
    }

    @Override
    public final int size()
    {
        return size;
    }

    @Override
    public final boolean containsValue(Object value)
    {
        if(value != null)
        {
            Object vals[];
            int length = (vals = values).length;
            for(int i = 0; i < length; i++)
            {
                Object curValue = vals[i];
                // A conforming value.equals(null) is false, so slots holding null never match in
                // this branch.
                if(value.equals(curValue))
                {
                    return true;
                }
            }

        } else
        {
            // a null value only counts in an occupied slot
            for(int i = 0; i < values.length; i++)
            {
                if(values[i] == null && keys[i] != null)
                {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public final Object remove(Object key)
    {
        if(key == null)
        {
            // Null keys are never stored, so there is nothing to remove.
            return null;
        }
        int index = BytecodeUtil.objectSlot(this, key);
        return BytecodeUtil.removeAt(this, index);
    }

    public ObjectHashMap()
    {
        this(10, (byte)0);
    }

    @Override
    public final Object put(Object key, Object value)
    {
        if(key == null)
        {
            throw new IllegalArgumentException((new StringBuilder()).append("invalid key: ").append(key).toString());
        }
        int index = BytecodeUtil.objectSlot(this, key);
        if(keys[index] == null)
        {
            values[index] = value;
            keys[index] = key;
            size++;
            // Same limit as putIfAbsent: 64 slots hold 40 entries, and the 41st triggers
            // growObject.
            if(size > keys.length * loadFactor / 16)
            {
                BytecodeUtil.growObject(this);
            }
            return null;
        } else
        {
            Object oldvalue = values[index];
            values[index] = value;
            return oldvalue;
        }
    }

    public ObjectHashMap(int initialCapacity)
    {
        this(initialCapacity, (byte)0);
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == this)
        {
            return true;
        }
        if(!(obj instanceof Map))
        {
            return false;
        }
        Map map = (Map)obj;
        if(map.size() != size)
        {
            return false;
        }
        for(int i = 0; i < keys.length; i++)
        {
            Object key;
            if((key = keys[i]) != null)
            {
                Object value = values[i];
                Object mapValue;
                // An entry matches if the other map holds an equal value, or both sides map the
                // key to null. If our value is null, get returns null, containsKey is true and the
                // check passes; for a key the other map lacks while our value is "a", get returns
                // null and the method returns false.
                if(((mapValue = map.get(key)) != null || value == null && map.containsKey(key)) && (mapValue == null || mapValue.equals(value)))
                {
                    continue;
                }
                return false;
            }
        }

        return true;
    }

    private ObjectHashMap(int expectedSize, byte z)
    {
        // Zero or negative sizes are rejected before any array is made.
        if(expectedSize <= 0)
        {
            throw new IllegalArgumentException("initialCapacity has to be at least 1");
        }
        // Shifting left by 4 scales the expected size to sixteenths to pair with loadFactor 10.
        // The default size 10 gives capacityFor(160, 10), the same call CompactHashMap's
        // constructor makes, and the result is rounded up to a power of two.
        int capacity = HashCommon.nextPowerOfTwo(BytecodeUtil.capacityFor(expectedSize << 4, 10));
        loadFactor = 10;
        keys = new Object[capacity];
        values = new Object[capacity];
    }

    @Override
    public final void putAll(Map map)
    {
        for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry e = (java.util.Map.Entry)iterator.next();
            // Entries go through put, so a null key in the source throws partway through, leaving
            // the earlier entries inserted.
            put(e.getKey(), e.getValue());
        }

    }

    @Override
    public final Set entrySet()
    {
        return new MapEntrySet2(this);
    }

    @Override
    public final Set keySet()
    {
        return new MappedKeySet(this);
    }

    @Override
    public final boolean isEmpty()
    {
        return size == 0;
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        for(Iterator iterator = entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry e = (java.util.Map.Entry)iterator.next();
            if(sb.length() > 1)
            {
                sb.append(", ");
            }
            sb.append(e.getKey());
            sb.append('=');
            sb.append(e.getValue());
        }

        sb.append('}');
        return sb.toString();
    }

    @Override
    public final Object get(Object key)
    {
        if(key == null)
        {
            return null;
        } else
        {
            int index = BytecodeUtil.objectSlot(this, key);
            return values[index];
        }
    }

    @Override
    public final Collection values()
    {
        return new ValueCollection(this);
    }

    @Override
    public final boolean containsKey(Object key)
    {
        if(key == null)
        {
            return false;
        }
        int index = BytecodeUtil.objectSlot(this, key);
        // Presence is read from the key array alone, so a key mapped to null still counts.
        return keys[index] != null;
    }

    @Override
    public final void clear()
    {
        // Capacity is kept; nulling every key marks all slots free.
        Arrays.fill(keys, null);
        Arrays.fill(values, null);
        size = 0;
    }
}
