package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Despite the name, the elements of this set are Map.Entry objects with Long keys, backed by the
 * map.
 */
class LongKeySet extends AbstractSet {
  private LongHashMap map;

  @Override
  public boolean remove(Object o) {
    // Removes only when contains matched, so the entry's value must also agree with the map.
    if (this.contains(o)) {
      BytecodeUtil.removeKey(this.map, ((Long) ((Map.Entry) o).getKey()).longValue());
      return true;
    } else {
      return false;
    }
  }

  public LongKeySet(LongHashMap map) {
    this(map, (byte) 0);
  }

  @Override
  public Iterator iterator() {
    return new NodeIterator(this.map, (byte) 0);
  }

  private LongKeySet(LongHashMap map, byte unused) {
    this.map = map;
  }

  @Override
  public void clear() {
    BytecodeUtil.clearMap(this.map);
  }

  @Override
  public boolean contains(Object o) {
    // An entry matches when its key is a Long and its value equals the mapped value. A null value
    // also matches a key for which get returns null.
    if (o instanceof Map.Entry) {
      Map.Entry ent;
      if ((ent = (Map.Entry) o).getKey() instanceof Long) {
        Object value;
        if ((value = BytecodeUtil.get(this.map, ((Long) ent.getKey()).longValue())) == null) {
          return ent.getValue() == null;
        } else {
          return value.equals(ent.getValue());
        }
      }
    }

    return false;
  }

  @Override
  public int size() {
    return BytecodeUtil.size(this.map);
  }
}
