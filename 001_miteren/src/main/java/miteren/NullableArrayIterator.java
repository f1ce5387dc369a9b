/*
 * Iterates the element slots of an ObjectOpenHashSet, where null marks an empty slot. index is the
 * next slot and stays -1 until positioned. lastIndex is the slot last returned, or -1 when nothing
 * may be removed.
 */
package miteren;

import java.util.Iterator;

public class NullableArrayIterator implements Iterator
{
    public int index;
    public int lastIndex;
    public final ObjectOpenHashSet array;
    private static boolean assertionsOff = !ObjectOpenHashSet.class.desiredAssertionStatus();
    
    @Override
    public boolean hasNext() {
        if (this.index == -1) {
            RemapHelper.seekNext(this);
        }
        if (this.index < RemapHelper.elements(this.array).length) {
            return true;
        }
        return false;
    }
    
    @Override
    public void remove() {
        if (this.lastIndex == -1) {
            throw new IllegalStateException("value already removed, call next first");
        }
        if (!NullableArrayIterator.assertionsOff && RemapHelper.elements(this.array)[this.lastIndex] == null) {
            throw new AssertionError();
        }
        RemapHelper.removeAt(this.array, this.lastIndex);
        // When removeAt refills the same slot, seekNext gets lastIndex one below it and lastIndex
        // is then cleared. The assertion above requires that the slot being removed is non-null.
        if (RemapHelper.elements(this.array)[this.lastIndex] != null) {
            --this.lastIndex;
            RemapHelper.seekNext(this);
            this.lastIndex = -1;
        }
    }
    
    @Override
    public Object next() {
        // The element returned is the one at lastIndex as advance leaves it.
        RemapHelper.advance(this);
        return RemapHelper.elements(this.array)[this.lastIndex];
    }
    
    private NullableArrayIterator(final ObjectOpenHashSet array) {
        super();
        this.array = array;
        this.lastIndex = -1;
        this.index = -1;
    }
    
    public NullableArrayIterator(final ObjectOpenHashSet set, final byte b) {
        this(set);
    }
}
