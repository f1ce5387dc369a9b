/*
 * Values view over a ByteBufferMap whose size comes from the map and whose iteration is handed to
 * OwnerIterator; the other operations use AbstractCollection defaults.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

class MapValuesView extends AbstractCollection {
    public final ByteBufferMap map;

    @Override
    public int size() {
        return this.map.size();
    }

    @Override
    public Iterator iterator() {
        return new OwnerIterator(this);
    }

    public MapValuesView(ByteBufferMap map) {
        super();
        this.map = map;
    }
}
