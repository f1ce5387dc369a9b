/*
 * Set of Integer kept as open-addressed ints in table, where a slot equal to emptyValue is free
 * and any other slot holds one member. Insertion, lookup, single removal, slot lookup and
 * iteration go through BytecodeUtil helpers that are given this instance; the methods here scan
 * table directly for equality, hashing, text, arrays and bulk retention. contains and remove
 * ignore non-Integers, while add and addAll cast their input and so throw on them.
 */
package miteren;

import it.unimi.dsi.fastutil.HashCommon;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class IntHashSet implements Set {
    /**
     * Always 10 from the sizing constructor, whatever capacity it was given; the copy constructor
     * copies it.
     */
    public final int initialCapacity;
    public int[] table;
    public int size;
    /**
     * Free-slot marker; only the copy constructor assigns it, so other instances keep the default
     * 0.
     */
    public int emptyValue;
    static final boolean assertionsDisabled;
    
    public final boolean add(final Object o) {
        return BytecodeUtil.addInt(this, (Integer)o);
    }
    
    /**
     * Equal sizes plus every member of this set found in the other proves equality, so checking
     * one direction is enough. Example: {1, 2} against {1, 3} passes the size check, then 2 is
     * missing, giving false.
     */
    public final boolean equals(final Object o) {
        if(o == this) {
            return true;
        }
        if(!(o instanceof Set)) {
            return false;
        }
        final Set set = (Set)o;
        if(set.size() != size) {
            return false;
        }
        if(o instanceof IntHashSet) {
            final IntHashSet set2 = (IntHashSet)o;
            for(int i = 0; i < table.length; ++i) {
                final int emptyValue;
                if((emptyValue = table[i]) != this.emptyValue && !BytecodeUtil.containsInt(set2, emptyValue)) {
                    return false;
                }
            }
        }
        else {
            for(int j = 0; j < table.length; ++j) {
                final int emptyValue2;
                if((emptyValue2 = table[j]) != this.emptyValue && !set.contains(emptyValue2)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    public final boolean remove(final Object o) {
        if(o instanceof Integer && BytecodeUtil.removeInt(this, (int)o)) {
            return true;
        }
        return false;
    }
    
    public final boolean addAll(final Collection collection) {
        boolean b = false;
        final Iterator<Integer> iterator = collection.iterator();
        while(iterator.hasNext()) {
            // The |= keeps going after the first change, so every element is offered.
            b |= BytecodeUtil.addInt(this, iterator.next());
        }
        return b;
    }
    
    public final boolean contains(final Object o) {
        return o instanceof Integer && BytecodeUtil.containsInt(this, (int)o);
    }
    
    public IntHashSet() {
        this(10);
    }
    
    private IntHashSet(final int capacity) {
        super();
        if(capacity <= 0) {
            throw new IllegalArgumentException("initialCapacity has to be at least 1");
        }
        // Table length is a power of two; a capacity of 10 passes 160 to capacityFor before
        // rounding.
        final int n = HashCommon.nextPowerOfTwo(BytecodeUtil.capacityFor(capacity << 4, 10));
        initialCapacity = 10;
        table = new int[n];
    }
    
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append('[');
        // First-element flag: separators go before every member but the first, in slot order, so
        // {3, 7} may print [7, 3]; an empty set prints [].
        int n = 1;
        for(int length = table.length, i = 0; i < length; ++i) {
            final int n2;
            if((n2 = table[i]) != emptyValue) {
                if(n != 0) {
                    n = 0;
                }
                else {
                    sb.append(", ");
                }
                sb.append(n2);
            }
        }
        sb.append(']');
        return sb.toString();
    }
    
    static {
        assertionsDisabled = !IntHashSet.class.desiredAssertionStatus();
    }
    
    public final boolean removeAll(final Collection collection) {
        boolean b = false;
        final Iterator<Object> iterator = collection.iterator();
        while(iterator.hasNext()) {
            b |= this.remove(iterator.next());
        }
        return b;
    }
    
    public final boolean isEmpty() {
        return size == 0;
    }
    
    /**
     * A short array is replaced by a new one of the same component type; all slots after the last
     * member are nulled, so size 2 into a length-5 array fills 0 and 1 and nulls 2 to 4.
     */
    public final Object[] toArray(Object[] array) {
        if(array.length < size) {
            array = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
        }
        int n = 0;
        for(int i = 0; i < table.length; ++i) {
            final int n2;
            if((n2 = table[i]) != emptyValue) {
                array[n++] = n2;
            }
        }
        if(n < array.length) {
            Arrays.fill(array, n, array.length, null);
        }
        return array;
    }
    
    public final void clear() {
        Arrays.fill(table, emptyValue);
        size = 0;
    }
    
    public final int size() {
        return size;
    }
    
    /**
     * An empty set returns false at once and an empty argument clears everything; a Set, or a
     * collection under 20 elements, is probed slot by slot; otherwise the slots are flagged first
     * so each probe becomes an array lookup.
     */
    public final boolean retainAll(final Collection collection) {
        boolean b = false;
        if(!this.isEmpty()) {
            final int size;
            if((size = collection.size()) <= 0) {
                this.clear();
                b = true;
            }
            else if(collection instanceof Set || size < 20) {
                for(int i = 0; i < table.length; ++i) {
                    final int n;
                    if((n = table[i]) != emptyValue && !collection.contains(n)) {
                        b = true;
                        BytecodeUtil.removeAt(this, i);
                        // the slot was refilled by a shifted entry, so check it again
                        if(table[i] != emptyValue) {
                            --i;
                        }
                    }
                }
            }
            else {
                // A member survives only when slotOf maps some Integer of the argument to that
                // member's slot.
                final boolean[] array = new boolean[table.length];
                final Iterator<Object> iterator = collection.iterator();
                while(iterator.hasNext()) {
                    final Object next;
                    if((next = iterator.next()) instanceof Integer) {
                        array[BytecodeUtil.slotOf(this, (int)next)] = true;
                    }
                }
                // Drops are gathered first and removed after the scan, so removals cannot shift
                // entries under it.
                final int[] array2 = new int[table.length];
                int n2 = 0;
                for(int j = 0; j < table.length; ++j) {
                    final int n3;
                    if((n3 = table[j]) != emptyValue && !array[j]) {
                        array2[n2++] = n3;
                    }
                }
                b = (n2 > 0);
                for(int k = 0; k < n2; ++k) {
                    BytecodeUtil.removeInt(this, array2[k]);
                }
            }
        }
        return b;
    }
    
    public final boolean containsAll(final Collection collection) {
        final Iterator<Object> iterator = collection.iterator();
        while(iterator.hasNext()) {
            if(!this.contains(iterator.next())) {
                return false;
            }
        }
        return true;
    }
    
    public final Object[] toArray() {
        return this.toArray(new Object[size]);
    }
    
    public final Iterator iterator() {
        return BytecodeUtil.iterator(this);
    }
    
    /**
     * Integer.hashCode(n) is n, so skipping 0 leaves the sum unchanged and it matches the Set
     * contract, wrapping on overflow; {2, 5} gives 7.
     */
    public final int hashCode() {
        int i = 0;
        for(int j = 0; j < table.length; ++j) {
            final int n;
            if((n = table[j]) != 0 && n != emptyValue) {
                i += Integer.hashCode(n);
            }
        }
        return i;
    }
    
    /**
     * Ignores the byte and sizes for capacity 40.
     */
    public IntHashSet(final byte b) {
        this(40);
    }
    
    public IntHashSet(final IntHashSet set) {
        super();
        initialCapacity = set.initialCapacity;
        emptyValue = set.emptyValue;
        size = set.size;
        // Own copy of the table, so later changes to either set stay separate.
        table = Arrays.copyOf(set.table, set.table.length);
    }
}
