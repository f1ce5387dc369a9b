/*
 * Entry-set view over a ByteBufferMap: size and iteration come from the map and an EntryIterator,
 * and membership looks up the entry's key and compares the stored value with equals.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class MapEntrySetView extends AbstractSet {
    public final ByteBufferMap map;

    public MapEntrySetView(ByteBufferMap map) {
        super();
        this.map = map;
    }

    @Override
    public int size() {
        return this.map.size();
    }

    @Override
    public Iterator iterator() {
        return new EntryIterator(this);
    }

    @Override
    public boolean contains(Object candidate) {
        if(!(candidate instanceof Map.Entry)) {
            return false;
        }

        Object value = this.map.get(((Map.Entry) candidate).getKey());
        // A null stored value counts as absent, so an entry whose value is null is never reported
        // as contained.
        if(value != null && value.equals(((Map.Entry) candidate).getValue())) {
            return true;
        }

        return false;
    }
}
