package miteren;

import it.unimi.dsi.fastutil.longs.AbstractLong2ObjectMap;
import it.unimi.dsi.fastutil.objects.AbstractObjectIterator;

import java.util.Iterator;

import unnamed.c_1601;

/**
 * Yields one entry per c_1601 from the key chunks. The long key is rebuilt from two of the value's
 * fields with Clock.packCoords.
 */
public final class MapEntryIterator extends AbstractObjectIterator {
  private MapKeySet map;
  private Iterator entries;

  public MapEntryIterator(MapKeySet map) {
    this.map = map;
    this.entries = Clock.getChunkValues(this.map.map.repository).iterator();
  }

  @Override
  public final Object next() {
    c_1601 ent = (c_1601) this.entries.next();
    // A new entry object is made for every call, so the returned entries are not shared between
    // calls.
    return new AbstractLong2ObjectMap.BasicEntry(Clock.packCoords(ent.f_9109, ent.f_11132), ent);
  }

  @Override
  public final boolean hasNext() {
    return this.entries.hasNext();
  }
}
