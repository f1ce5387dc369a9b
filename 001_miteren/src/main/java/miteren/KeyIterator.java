package miteren;

import java.util.NoSuchElementException;

/** Iterates the keys of a ByteBufferMap in stored order. */
class KeyIterator extends CursorIterator {
  private final MapKeySet2 keys;

  @Override
  public Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    Object key = keys.map.keyTable.readObject(keys.map.buffer, this.index);
    RemapHelper.advance(this);
    return key;
  }

  public KeyIterator(MapKeySet2 keys) {
    super(keys.map);
    this.keys = keys;
  }
}
