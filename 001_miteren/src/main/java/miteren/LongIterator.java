/*
 * Iterator whose subclasses supply nextLong and hasNext. next boxes the primitive result through
 * nextBoxed.
 */
package miteren;

import java.util.Iterator;

public abstract class LongIterator implements Iterator {
    public abstract long nextLong();

    public Long nextBoxed() {
        return Long.valueOf(nextLong());
    }

    @Override
    public Object next() {
        return nextBoxed();
    }
}
