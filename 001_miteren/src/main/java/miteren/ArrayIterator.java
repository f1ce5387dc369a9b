package miteren;

import java.util.Iterator;

public class ArrayIterator implements Iterator {
	public final ObjectOpenHashSet2 array;

	/**
	 * Index of the entry returned by {@link #next()}, or {@code -1} if there is nothing to remove.
	 */
	public int index;

	/**
	 * Index of the next entry, or {@code -1} before the first search.
	 */
	public int cursor;

	public ArrayIterator(ObjectOpenHashSet2 array) {
		this.array = array;
		index = -1;
		cursor = -1;
	}

	@Override
	public boolean hasNext() {
		if (cursor == -1) {
			// The first entry is found lazily, on the first hasNext.
			BytecodeUtil.seek(this);
		}

		// There is a next entry while the cursor is inside the entries array; a cursor past the
		// end means the iteration is exhausted.
		if (cursor < BytecodeUtil.entries(array).length) {
			return true;
		}

		return false;
	}

	@Override
	public Object next() {
		// Advancing sets index to the slot of the entry being returned.
		BytecodeUtil.advance(this);

		return BytecodeUtil.entries(array)[index];
	}

	@Override
	public void remove() {
		if (index == -1) {
			throw new IllegalStateException("value already removed, call next first");
		}

		assert BytecodeUtil.entries(array)[index] != null;

		Accessors.removeObjectSlot(array, index);

		// another entry was moved into the freed slot
		if (BytecodeUtil.entries(array)[index] != null) {
			// Index is backed up so the seek starts at the freed slot and the moved-in entry is
			// still visited. Index is then cleared, so remove needs another next.
			index--;
			BytecodeUtil.seek(this);
			index = -1;
		}
	}
}
