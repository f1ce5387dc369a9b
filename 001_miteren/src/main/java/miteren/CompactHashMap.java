/*
 * Maps a key plus a caller-supplied int hash to a value, using three parallel arrays in which a
 * null key marks a free slot. Every lookup goes through BytecodeUtil.compactSlot, which the code
 * treats as returning either the key's slot or the free slot where it would go. setValue fills or
 * overwrites that slot and calls growCompact once the load limit is passed. equals, hashCode and
 * toString walk either the raw arrays or the MapEntrySet3 view.
 */
package miteren;

import it.unimi.dsi.fastutil.HashCommon;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class CompactHashMap
    implements IndexedMap
{
    public Object keys[];
    public int hashes[];
    public Object values[];
    public static final Object emptyValue = null;
    public int size;
    /**
     * Load limit in sixteenths of the table length; the constructor sets 10, so growth starts past
     * 62.5% full.
     */
    private int loadFactor;

    @Override
    public final int size()
    {
        return size;
    }

    @Override
    public final Set keySet()
    {
        return new MapEntrySet3(this, (byte)0);
    }

    @Override
    public final Object setValue(Object key, int hash, Object value)
    {
        // Null keys are rejected because a null key is what marks a slot as free.
        if(key == null)
        {
            throw new IllegalArgumentException((new StringBuilder()).append("invalid key: ").append(key).toString());
        }
        int i = BytecodeUtil.compactSlot(this, key, hash);
        if(keys[i] == null)
        {
            values[i] = value;
            keys[i] = key;
            hashes[i] = hash;
            size++;
            // grow once the fill exceeds loadFactor sixteenths of the table
            if(size > keys.length * loadFactor / 16)
            {
                // With 16 slots the limit is 16 * 10 / 16 = 10, so the insert that brings size to
                // 11 grows the table; the check runs only after the entry and size are stored.
                BytecodeUtil.growCompact(this);
            }
            return null;
        } else
        {
            Object oldvalue = values[i];
            values[i] = value;
            return oldvalue;
        }
    }

    @Override
    public final int hashCode()
    {
        if(size == 0)
        {
            // Collections.emptyMap().hashCode() is 0, the same value the loop would give for no
            // entries.
            return Collections.emptyMap().hashCode();
        }
        int result = 0;
        for(int i = 0; i < keys.length; i++)
        {
            Object key;
            if((key = keys[i]) != null)
            {
                Object value = values[i];
                // XOR makes the result independent of slot order; mixing in the stored hash means
                // the same key under two different hashes contributes differently, and a null
                // value adds nothing.
                result ^= Objects.hash(key, hashes[i]);
                if(value != null)
                {
                    result ^= value.hashCode();
                }
            }
        }

        return result;
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        for(MapEntry me : (Set<MapEntry>) keySet())
        {
            // The separator goes before every entry but the first, since until then only '{' is in
            // the buffer.
            if(sb.length() > 1)
            {
                sb.append(", ");
            }
            sb.append(me.getKey());
            sb.append('/');
            sb.append(me.getIndex());
            sb.append('=');
            sb.append(me.getValue());
        }

        sb.append('}');
        return sb.toString();
    }

    public CompactHashMap()
    {
        this((byte)0);
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == this)
        {
            return true;
        }
        // An empty instance equals any empty java.util.Map or any empty CompactHashMap.
        if(size == 0)
        {
            return obj instanceof Map ? ((Map)obj).isEmpty() : obj instanceof CompactHashMap && ((CompactHashMap)obj).size == 0;
        }
        if(obj instanceof CompactHashMap)
        {
            CompactHashMap casted = (CompactHashMap)obj;
            if(casted.size != size)
            {
                return false;
            }
            Object keys[] = this.keys;
            Object values[] = this.values;
            Object publicKeys[] = casted.keys;
            Object publicValues[] = casted.values;
            for(int i = 0; i < keys.length; i++)
            {
                Object key;
                if((key = keys[i]) != null)
                {
                    // Each of this map's keys is looked up in the other map under its stored hash;
                    // a free slot there, or a differing value (same reference or equals, with null
                    // matching only null), fails. With equal sizes and every key found, both hold
                    // the same pairs.
                    int publicIndex = BytecodeUtil.compactSlot(casted, key, hashes[i]);
                    if(publicKeys[publicIndex] == null || (values[i] != publicValues[publicIndex] && (values[i] == null || !values[i].equals(publicValues[publicIndex]))))
                    {
                        return false;
                    }
                }
            }

            return true;
        }
        if(obj instanceof IndexedMap)
        {
            IndexedMap casted = (IndexedMap)obj;
            if(casted.size() != size)
            {
                return false;
            }
            // Other IndexedMap types are compared through their key sets, once the sizes match.
            return keySet().equals(casted.keySet());
        } else
        {
            return false;
        }
    }

    private CompactHashMap(byte z)
    {
        // The result of BytecodeUtil.capacityFor is rounded up to a power of two by fastutil's
        // HashCommon.nextPowerOfTwo.
        int capacity = HashCommon.nextPowerOfTwo(BytecodeUtil.capacityFor(160, 10));
        loadFactor = 10;
        keys = new Object[capacity];
        hashes = new int[capacity];
        values = new Object[capacity];
    }

    @Override
    public final Object getValue(Object key, int hash)
    {
        // A null key returns null here without probing, while setValue throws for it.
        if(key == null)
        {
            return null;
        } else
        {
            int i = BytecodeUtil.compactSlot(this, key, hash);
            return values[i];
        }
    }
}
