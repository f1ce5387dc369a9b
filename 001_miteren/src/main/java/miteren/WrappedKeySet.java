package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Live key view of an IdentityMap.
 */
class WrappedKeySet extends AbstractSet {
    private IdentityMap map;

    /**
     * marker is not used.
     */
    public WrappedKeySet(IdentityMap map, byte marker) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new IndexedIterator(map) {
            @Override
            public Object next() {
                BytecodeUtil.advanceIdentity(this);
                return owner.keys[lastIndex];
            }
        };
    }

    @Override
    public int size() {
        return BytecodeUtil.size(map);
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
