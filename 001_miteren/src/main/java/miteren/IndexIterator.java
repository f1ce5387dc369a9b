package miteren;

public class IndexIterator extends IntIterator {
  public final IntHashSet map;
  public int nextIndex;
  private static boolean $assertionsDisabled = !IntHashSet.class.desiredAssertionStatus();
  public int lastReturned = -1;

  @Override
  public boolean hasNext() {
    // -1 means the first position has not been found yet, so it is located lazily on the first
    // hasNext.
    if (this.nextIndex == -1) {
      Util.seek(this);
    }

    return this.nextIndex < Util.table(this.map).length;
  }

  @Override
  public final int nextInt() {
    Util.advance(this);
    return Util.table(this.map)[this.lastReturned];
  }

  @Override
  public final Integer nextInteger() {
    return Integer.valueOf(this.nextInt());
  }

  @Override
  public void remove() {
    // Removing twice without a next in between is rejected.
    if (this.lastReturned == -1) {
      throw new IllegalStateException("value already removed, call next first");
    } else {
      if (!$assertionsDisabled && Util.table(this.map)[this.lastReturned] == Util.emptyValue(this.map)) {
        throw new AssertionError();
      }

      BytecodeUtil.removeAt(this.map, this.lastReturned);
      // If removal moved another element into the freed slot, the iterator steps back and seeks
      // again so that element is still returned. lastReturned is then cleared to block a second
      // remove.
      if (Util.table(this.map)[this.lastReturned] != Util.emptyValue(this.map)) {
        --this.lastReturned;
        Util.seek(this);
        this.lastReturned = -1;
      }
    }
  }

  private IndexIterator(IntHashSet map) {
    this.map = map;
    this.nextIndex = -1;
  }

  @Override
  public Object next() {
    return Integer.valueOf(this.nextInt());
  }

  public IndexIterator(IntHashSet map, byte unused) {
    this(map);
  }
}
