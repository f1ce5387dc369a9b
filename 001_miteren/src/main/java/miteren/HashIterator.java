package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

import unnamed.c_1996;

/**
 * Visits the set's table first, then the collision array, then the overflow array, each up to its
 * own count.
 */
public final class HashIterator implements Iterator {

	@Override
	public final boolean hasNext() {
		if (this.cursor >= this.limit) {
			if (!this.advance()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final void remove() {
		// Allowed only once per next(); it is cleared after use.
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		}
		this.map.remove(this.lastReturned);
		this.lastReturned = null;
		// Steps back so the next call reads the removed entry's slot again.
		if (this.cursor > 0) {
			--this.cursor;
		}
	}

	@Override
	public final Object next() {
		if ((this.cursor >= this.limit) && (!this.advance())) {
			throw new NoSuchElementException();
		}
		return (this.lastReturned = this.slots[this.cursor++]);
	}

	// Moves on to the next backing array of the set
	private boolean advance() {
		// Advances only after the current array is used up.
		if (!ASSERTIONS_DISABLED && (this.cursor < this.limit)) {
			throw new AssertionError(); 
		}
		// The collision array is taken only straight after the table; from there, or from a table
		// with no collisions, the overflow array comes next.
		if ((this.slots == this.map.items) && (this.map.livingSize > 0)) {
			this.slots = (c_1996[]) (Object) this.map.living;
			this.limit = this.map.livingSize;
		} else if ((this.slots != this.map.misc) && (this.map.miscSize > 0)) {
			this.slots = this.map.misc;
			this.limit = this.map.miscSize;
		} else {
			return false;
		}
		this.cursor = 0;
		return true;
	}

	private static boolean ASSERTIONS_DISABLED = !CollidableSet.class.desiredAssertionStatus();
	
	private int cursor;
	private int limit;
	private c_1996[] slots;
	private c_1996 lastReturned;

	private CollidableSet map;

	public HashIterator(CollidableSet set) {
		this.map = set;
		this.slots = (c_1996[]) (Object) set.items;
		this.limit = set.itemSize;
	}
}
