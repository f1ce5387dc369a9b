/*
 * A live collection view over a LongHashMap: iteration uses IndexedIterator2, and size and clear
 * go through BytecodeUtil on the same map, so clearing the view clears the map.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

class EntryCollection<V> extends AbstractCollection<V> {
    private LongHashMap source;

    @Override
    public Iterator<V> iterator() {
        return (Iterator<V>)new IndexedIterator2((LongHashMap)this.source, (byte) 0);
    }

    @Override
    public int size() {
        return BytecodeUtil.size(this.source);
    }

    public EntryCollection(final LongHashMap source) {
        this.source = source;
    }

    @Override
    public void clear() {
        BytecodeUtil.clearMap(this.source);
    }
}
