/*
 * A set view over a ChunkEntryMap holding no elements itself: iteration goes to MapEntryIterator,
 * and size is recounted from the map's repository on every call.
 */
package miteren;

import it.unimi.dsi.fastutil.objects.AbstractObjectSet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

final class MapKeySet extends AbstractObjectSet {
    public final ChunkEntryMap map;

    @Override
    public final ObjectIterator iterator() {
        return new MapEntryIterator(this);
    }

    public final int size() {
        return Clock.countChunks(this.map.repository);
    }

    public MapKeySet(ChunkEntryMap map) {
        this.map = map;
    }
}
