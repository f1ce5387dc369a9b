package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

/** A {@link Collection} backed by an {@link IntHashMap} with {@code size()} and {@code clear()} implemented. */
class BackedCollection extends AbstractCollection {

	private IntHashMap backing;

	@Override
	public void clear() {
		// clear and size act on the backing map, so changes show up on both sides.
		BytecodeUtil.clearMap(backing);
	}

	@Override
	public int size() {
		return BytecodeUtil.size(backing);
	}

	@Override
	public Iterator iterator() {
		// Other operations inherit AbstractCollection behavior, built on this iterator.
		return new ArrayIterator2(backing);
	}

	public BackedCollection(final IntHashMap backing) {
		this.backing = backing;
	}
}
