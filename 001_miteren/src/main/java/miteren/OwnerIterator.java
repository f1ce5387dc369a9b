package miteren;

import java.util.NoSuchElementException;

public class OwnerIterator extends CursorIterator {
  private MapValuesView outer;

  @Override
  public Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    int i = Util.seek(this);
    // The value's position is index i plus the offset stored for i. Both are read relative to the
    // map's base.
    Object value = Util.nodes(outer.map).valueAt(Util.base(outer.map), i + Util.offsets(outer.map).offsetAt(Util.base(outer.map), i));
    Util.advance(this);
    return value;
  }

  public OwnerIterator(MapValuesView view) {
    super(view.map);
    outer = view;
  }
}
