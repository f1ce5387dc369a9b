/*
 * Long-keyed map view over a ChunkRepository. The entry count comes from Clock.countChunks, and
 * each lookup splits the long key into two ints for Clock.getChunkAt.
 */
package miteren;

import it.unimi.dsi.fastutil.longs.AbstractLong2ObjectMap;
import it.unimi.dsi.fastutil.objects.ObjectSet;

final class ChunkEntryMap extends AbstractLong2ObjectMap<Object> {
    public final ChunkRepository repository;

    public ChunkEntryMap(ChunkRepository repository) {
        this.repository = repository;
    }

    public final ObjectSet long2ObjectEntrySet() {
        return new MapKeySet(this);
    }

    public final int size() {
        return Clock.countChunks(this.repository);
    }

    public final Object get(long key) {
        // The low 32 bits become the first int and the high 32 bits the second. For example, the
        // key (5L << 32) | 3 gives low 3 and high 5.
        int low = (int) key;
        int high = (int) (key >> 32);

        return Clock.getChunkAt(this.repository, low, high);
    }
}
