package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Live key view of an ObjectHashMap.
 */
class MappedKeySet extends AbstractSet {
    private ObjectHashMap map;

    public MappedKeySet(ObjectHashMap map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new ArrayElementIterator(map);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    @Override
    public void clear() {
        map.clear();
    }
}
