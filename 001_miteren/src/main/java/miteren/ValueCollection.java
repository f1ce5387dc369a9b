package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * Live value view of an ObjectHashMap.
 */
class ValueCollection extends AbstractCollection {
    private ObjectHashMap map;

    public ValueCollection(ObjectHashMap map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new MapValueIterator(map);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object o) {
        return map.containsValue(o);
    }

    @Override
    public void clear() {
        map.clear();
    }
}
