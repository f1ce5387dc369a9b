/*
 * Walks the first length elements of a FilteredCollection, skipping any that are not instances of
 * its filterClass when one is set; remove is not supported.
 */
package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteredIterator implements Iterator {
    private int index;
    private FilteredCollection collection;

    @Override
    public final Object next() {
        if (this.index < this.collection.length && (
                this.collection.filterClass == null || advance()))
            return this.collection.elements[this.index++];
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Moves index to the next matching slot, leaving it alone when the current slot matches, so
     * hasNext followed by next checks the same element; with no match left, index stops at length
     * and both calls report exhaustion.
     */
    private boolean advance() {
        if (this.collection.filterClass.isInstance(this.collection.elements[this.index]))
            return true;
        while (++this.index < this.collection.length) {
            if (this.collection.filterClass.isInstance(this.collection.elements[this.index]))
                return true;
        }
        return false;
    }

    @Override
    public final boolean hasNext() {
        if (this.index < this.collection.length && (
                this.collection.filterClass == null || advance()))
            return true;
        return false;
    }

    public FilteredIterator(FilteredCollection collection) {
        this.collection = collection;
    }
}
