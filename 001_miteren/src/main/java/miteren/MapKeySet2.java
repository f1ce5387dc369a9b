package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Live view of the keys of a ByteBufferMap: size and membership read straight through to the map.
 */
class MapKeySet2 extends AbstractSet {
  public final ByteBufferMap map;

  public MapKeySet2(ByteBufferMap map) {
    this.map = map;
  }

  @Override
  public Iterator iterator() {
    return new KeyIterator(this);
  }

  @Override
  public int size() {
    return map.size();
  }

  @Override
  public boolean contains(Object o) {
    return map.containsKey(o);
  }
}
