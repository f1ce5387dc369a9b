/*
 * Open-addressing Map that stores keys and values in parallel arrays whose length is a power of
 * two. BytecodeUtil.slotOf picks the slot for a key, BytecodeUtil.rehash grows the table, and
 * BytecodeUtil.removeAt deletes an entry. Null keys are never stored: lookups with null return
 * false or null, and put rejects them, so a null in keys marks a free slot. hashCode uses identity
 * hashes for keys, while values are compared with equals. The key, value and entry views all wrap
 * this map.
 */
package miteren;

import it.unimi.dsi.fastutil.HashCommon;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class IdentityMap implements Map {
    /**
     * Count of stored keys; put increments it for a new key and clear resets it to 0.
     */
    public int size;
    /**
     * Numerator of the load factor over 16. It is always 10, so the table grows once it is more
     * than 10/16 full.
     */
    private int capacityFactor;
    public Object[] keys;
    public Object[] values;
    public static final Object NULL = null;


    @Override
    public int size() {
        return this.size;
    }

    @Override
    public boolean containsKey(Object key) {
        if (key == null) {
            return false;
        }
        // The code treats the probed slot as holding the key when the key is present and null when
        // it is not, so a non-null entry answers the query.
        int index = BytecodeUtil.slotOf(this, key);
        if (this.keys[index] != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean containsValue(Object value) {
        // Non-null values are found by a linear scan over every slot, so the cost scales with the
        // table length rather than with size.
        if (value != null) {
            Object[] storedValues;
            int length = (storedValues = this.values).length;
            for (int i = 0; i < length; i++) {
                Object candidate = storedValues[i];

                if (value.equals(candidate)) {
                    return true;
                }
            }
        } else {
            // A null value counts only in an occupied slot, because free slots also hold null
            // values.
            for (int i = 0; i < this.values.length; i++) {
                if ((this.values[i] == null) && (this.keys[i] != null)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Object get(Object key) {
        if (key == null) {
            return null;
        }

        // An absent key lands on a free slot whose value is null, so get returns null both for a
        // missing key and for a key mapped to null. containsKey tells the two cases apart.
        int index = BytecodeUtil.slotOf(this, key);
        return this.values[index];
    }

    private IdentityMap(int initialCapacity, byte b) {
        if (initialCapacity <= 0) {
            throw new IllegalArgumentException("initialCapacity has to be at least 1");
        }

        // The table length is rounded up to a power of two. The no-argument constructor requests
        // capacity 10.
        int tableSize = HashCommon.nextPowerOfTwo(BytecodeUtil.capacityFor(initialCapacity << 4, 10));

        this.capacityFactor = 10;

        this.keys = new Object[tableSize];
        this.values = new Object[tableSize];
    }

    public IdentityMap(int initialCapacity) {
        this(initialCapacity, (byte) 0);
    }

    public IdentityMap() {
        this(10);
    }

    @Override
    public Object put(Object key, Object value) {
        if (key == null) {
            throw new IllegalArgumentException("invalid key: " + key);
        }

        int index;
        // A free slot means a new key. Otherwise the mapping at that slot is overwritten and its
        // old value is returned.
        if (this.keys[(index = BytecodeUtil.slotOf(this, key))] == null) {

            this.values[index] = value;
            this.keys[index] = key;
            this.size += 1;

            // grow once the fill ratio exceeds capacityFactor / 16
            if (this.size > this.keys.length * this.capacityFactor / 16) {
                // With 16 slots the limit is 16 * 10 / 16 = 10, so storing the 11th key calls
                // rehash. The check runs after the key is already stored.
                BytecodeUtil.rehash(this);
            }
            return null;
        }

        Object previous = this.values[index];
        this.values[index] = value;
        return previous;
    }

    @Override
    public Object remove(Object key) {
        if (key == null) {
            return null;
        }
        return BytecodeUtil.removeAt(this, BytecodeUtil.slotOf(this, key));
    }

    @Override
    public void putAll(Map map) {
        // Each entry goes through put, so a null key in the source throws IllegalArgumentException
        // after the earlier entries have already been added.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void clear() {
        // Both arrays are nulled in place, so the table keeps its current length.
        Arrays.fill(this.keys, null);
        Arrays.fill(this.values, null);
        this.size = 0;
    }

    @Override
    public Set keySet() {
        return new WrappedKeySet(this, (byte) 0);
    }

    @Override
    public Collection values() {
        return new MapValuesView2(this);
    }

    @Override
    public boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public Set entrySet() {
        return new MapEntrySet(this, (byte) 0);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // An empty map equals any empty Map, whatever its type.
        if (this.size == 0) {
            if (((other instanceof Map)) && (((Map) other).isEmpty())) {
                return true;
            }
            return false;
        }

        // For another IdentityMap, each own key is probed in the other table. A free slot there,
        // or values that are neither the same reference nor equal, means the maps differ. Equal
        // sizes plus every key matching means they are equal.
        if ((other instanceof IdentityMap)) {

            IdentityMap otherMap;

            if ((otherMap = (IdentityMap) other).size() != this.size) {
                return false;
            }

            Object[] ownKeys = this.keys;
            Object[] ownValues = this.values;
            Object[] otherKeys = otherMap.keys;
            Object[] otherValues = otherMap.values;

            for (int i = 0; i < ownKeys.length; i++) {
                Object key;
                if ((key = ownKeys[i]) != null) {
                    int j = BytecodeUtil.slotOf(otherMap, key);

                    if ((otherKeys[j] == null) || ((ownValues[i] != otherValues[j]) && ((ownValues[i] == null) || (!ownValues[i].equals(otherValues[j]))))) {
                        return false;
                    }
                }
            }
        } else {
            if ((other instanceof Map)) {

                Map otherMap;
                if ((otherMap = (Map) other).size() != this.size) {
                    return false;
                }
                return entrySet().equals(otherMap.entrySet());
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // An empty map hashes like Collections.emptyMap(), which is 0.
        if (this.size == 0) {
            return Collections.emptyMap().hashCode();
        }

        int hash = 0;
        for (int j = 0; j < this.keys.length; j++) {
            Object key;
            if ((key = this.keys[j]) != null) {
                Object value = this.values[j];

                // XOR makes the result independent of slot order: keys contribute their identity
                // hash and non-null values their hashCode.
                hash ^= System.identityHashCode(key);
                if (value != null) {
                    hash ^= value.hashCode();
                }
            }
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append('{');
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {

            // After '{' the builder has length 1, so a separator goes before every entry except
            // the first. For example, two entries print as {a=1, b=2}.
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(entry.getKey());
            builder.append('=');
            builder.append(entry.getValue());
        }
        builder.append('}');
        return builder.toString();
    }
}
