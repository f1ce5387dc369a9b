/*
 * An entry-set view over an ObjectHashMap. Iteration uses MappedIterator, while size, removal and
 * clearing act directly on the backing map.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class MapEntrySet2 extends AbstractSet {
    private ObjectHashMap map;

    public MapEntrySet2(ObjectHashMap map) {
        this.map = map;
    }

    public Iterator iterator() {
        return new MappedIterator(map);
    }

    public boolean contains(Object o) {
        if (o instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) o;
            Object mapValue = map.get(entry.getKey());
            // A null from get matches only an entry whose value is null, so a missing key and a
            // key mapped to null are treated the same way.
            if (mapValue == null) {
                if (entry.getValue() != null) return false;
                else return true;
            }
            return mapValue.equals(entry.getValue());
        } else return false;
    }

    public boolean remove(Object o) {
        // The key is removed only when the whole entry matches, not just the key.
        if (contains(o)) {
            map.remove(((Map.Entry) o).getKey());
            return true;
        } else return false;
    }

    public int size() {
        return BytecodeUtil.sizeOf(map);
    }

    public void clear() {
        map.clear();
    }

    public boolean equals(Object o) {
        // Two such views are equal when their maps are equal. Any other set is compared with
        // AbstractSet's element-by-element check.
        if (o instanceof MapEntrySet2) {
            MapEntrySet2 entrySet = (MapEntrySet2) o;
            return map.equals(entrySet.map);
        } else return super.equals(o);
    }

    public int hashCode() {
        return map.hashCode();
    }
}
