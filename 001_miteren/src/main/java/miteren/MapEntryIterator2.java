package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the occupied slots of a CompactHashMap, giving each as an IndexedEntry whose index is the
 * stored hash.
 */
public class MapEntryIterator2 implements Iterator {
    private final CompactHashMap map;
    private int nextIndex;
    private int lastIndex;

    public MapEntryIterator2(CompactHashMap map) {
        this.map = map;
        this.nextIndex = -1;
        this.lastIndex = -1;
    }

    private void seek() {
        int i = lastIndex + 1;
        while (i < map.keys.length && map.keys[i] == null) {
            i++;
        }
        nextIndex = i;
    }

    @Override
    public boolean hasNext() {
        if (nextIndex == -1) {
            seek();
        }
        return nextIndex < map.keys.length;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        lastIndex = nextIndex;
        seek();
        return new IndexedEntry(this, map.keys[lastIndex], map.hashes[lastIndex], map.values[lastIndex]);
    }

    @Override
    public void remove() {
        if (lastIndex == -1) {
            throw new IllegalStateException("value already removed, call next first");
        }
        BytecodeUtil.removeAt(map, lastIndex);
        // An entry shifted into the freed slot has not been returned yet, so the search restarts
        // there.
        if (map.keys[lastIndex] != null) {
            --lastIndex;
            seek();
        }
        lastIndex = -1;
    }
}
