/*
 * Base for iterators that step through a ByteBufferMap. hasNext holds while count is nonzero;
 * index starts at -1 and RemapHelper.advance sets the first position.
 */
package miteren;

import java.util.Iterator;

public abstract class CursorIterator implements Iterator {
  public final ByteBufferMap source;
  public int index;
  public int count;

  @Override
  public final boolean hasNext() {
    boolean hasMore = this.count != 0;
    return hasMore;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }

  public CursorIterator(ByteBufferMap source) {
    super();
    this.source = source;
    this.index = -1;
    RemapHelper.advance(this);
  }
}
