/*
 * A list view over a c_2593 source whose contents Clock supplies. Size and iteration call
 * Clock.gatherEntries while cachedSize is negative, and get goes through Clock.getTileEntityAt.
 * The remove methods only call Clock.invalidateCache and report false, and contains answers true
 * for every argument.
 */
package miteren;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

import unnamed.c_2593;
import unnamed.c_2738;

public final class LazyList extends AbstractList {
	public final c_2593 source;

	@Override
	public final boolean contains(Object _object) {
		return true;
	}

	@Override
	public final int size() {
		// A negative cachedSize means no size is known yet, so Clock.gatherEntries supplies it.
		int _size = this.cachedSize;
		if (_size < 0) {
			_size = Clock.gatherEntries(this);
		}

		return _size;
	}

	@Override
	public final Iterator iterator() {
		return listIterator(0);
	}

	@Override
	public final ListIterator listIterator(int index) {
		int _size = this.cachedSize;
		if (_size < 0) {
			_size = Clock.gatherEntries(this);
		}

		// elements is read after the gather call, so the iterator walks whatever array the field
		// holds at that point, up to the size found above.
		return new ArrayListIterator(elements, _size, index);
	}

	@Override
	public final Object get(int index) {
		return Clock.getTileEntityAt(this, index);
	}

	@Override
	public final boolean remove(Object _object) {
		Clock.invalidateCache(this);
		return false;
	}

	@Override
	public final boolean removeAll(Collection values) {
		Clock.invalidateCache(this);
		return false;
	}

	/**
	 * Starts with room for 60 entries.
	 */
	public c_2738[] elements = new c_2738[60];
	/**
	 * -1 is the marker for a size not yet known.
	 */
	public int cachedSize = -1;
	public Iterable iterable;

	public LazyList(c_2593 source) {
		this.source = source;
	}
}
