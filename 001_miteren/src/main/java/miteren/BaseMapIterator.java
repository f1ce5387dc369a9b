package miteren;

import java.util.Iterator;

/**
 * Walks the occupied slots of an ObjectHashMap; subclasses read the key, value or entry at
 * lastIndex after advancing.
 */
public abstract class BaseMapIterator implements Iterator {
    public final ObjectHashMap map;
    /**
     * -1 until the first slot is searched.
     */
    public int nextIndex;
    /**
     * -1 when there is no current element to remove.
     */
    public int lastIndex;

    public BaseMapIterator(ObjectHashMap map) {
        this.map = map;
        this.nextIndex = -1;
        this.lastIndex = -1;
    }

    @Override
    public boolean hasNext() {
        if (this.nextIndex == -1) {
            BytecodeUtil.seekEntry(this);
        }
        return this.nextIndex < BytecodeUtil.keyArray(this.map).length;
    }

    @Override
    public void remove() {
        if (this.lastIndex == -1) {
            throw new IllegalStateException("value already removed, call next first");
        }
        BytecodeUtil.removeAt(this.map, this.lastIndex);
        // An entry shifted into the freed slot has not been returned yet, so the search restarts
        // there.
        if (BytecodeUtil.keyArray(this.map)[this.lastIndex] != null) {
            --this.lastIndex;
            BytecodeUtil.seekEntry(this);
        }
        this.lastIndex = -1;
    }
}
