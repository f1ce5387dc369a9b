package miteren;

import java.util.NoSuchElementException;

public class OwnerIterator extends CursorIterator {
  private MapValuesView outer;

  @Override
  public Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    int i = this.index;
    // The value's position is index i plus the length of the key stored at i. Both are read
    // relative to the map's buffer.
    Object value = outer.map.valueTable.readObject(outer.map.buffer, i + outer.map.keyTable.read(outer.map.buffer, i));
    RemapHelper.advance(this);
    return value;
  }

  public OwnerIterator(MapValuesView view) {
    super(view.map);
    outer = view;
  }
}
