/*
 * Keeps cursor state for iterating the key slots of a LongHashMap. index is the next slot to visit
 * and stays -1 until first positioned. lastIndex is the slot last returned, or -1 when there is
 * nothing to remove. Subclasses supply next.
 */
package miteren;

import java.util.Iterator;

public abstract class IndexedIterator3 implements Iterator
{
    public int index;
    public int lastIndex;
    private static boolean assertionsOff = !LongHashMap.class.desiredAssertionStatus();
    public final LongHashMap array;
    
    @Override
    public boolean hasNext() {
        if (this.index == -1) {
            RemapHelper.seekNext(this);
        }
        // Iteration ends once index reaches the length of the key array.
        if (this.index < RemapHelper.keys(this.array).length) {
            return true;
        }
        return false;
    }
    
    private IndexedIterator3(final LongHashMap array) {
        super();
        this.array = array;
        this.lastIndex = -1;
        this.index = -1;
    }
    
    @Override
    public void remove() {
        if (this.lastIndex == -1) {
            throw new IllegalStateException("value already removed, call next first");
        }
        if (!IndexedIterator3.assertionsOff && RemapHelper.keys(this.array)[this.lastIndex] == RemapHelper.emptyKey(this.array)) {
            throw new AssertionError();
        }
        RemapHelper.removeAt(this.array, this.lastIndex);
        // If removeAt left a key in the same slot, seekNext is handed lastIndex one below that
        // slot, and lastIndex is cleared afterward.
        if (RemapHelper.keys(this.array)[this.lastIndex] != RemapHelper.emptyKey(this.array)) {
            --this.lastIndex;
            RemapHelper.seekNext(this);
            this.lastIndex = -1;
        }
    }
    
    public IndexedIterator3(final LongHashMap longHashMap, final byte b) {
        this(longHashMap);
    }
}
