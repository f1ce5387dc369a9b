package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Entry view over an IntIdentityMap; entries carry Integer values.
 */
class IntIdentityEntrySet extends AbstractSet {
    private IntIdentityMap map;

    public IntIdentityEntrySet(IntIdentityMap map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new NodeIterator2(map);
    }

    @Override
    public int size() {
        return Util.sizeOf(map);
    }

    @Override
    public boolean contains(Object o) {
        if (!(o instanceof Map.Entry) || ((Map.Entry) o).getKey() == null) {
            return false;
        }
        Map.Entry entry = (Map.Entry) o;
        int slot = Util.indexOf(map, entry.getKey());
        return map.keys[slot] != null && Integer.valueOf(map.values[slot]).equals(entry.getValue());
    }
}
