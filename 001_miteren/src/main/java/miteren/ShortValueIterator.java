/*
 * Iterates a ShortOpenHashSet by slot index: nextIndex is the slot to return next and lastIndex
 * the slot just returned, and both start at -1. hasNext runs BytecodeUtil.findNext on first use
 * and is true while nextIndex lies inside the key array, and nextShort advances and then reads the
 * key at lastIndex. remove clears that slot through Accessors.removeShortSlot.
 */
package miteren;

public class ShortValueIterator extends ShortIterator {

	public final ShortOpenHashSet source;
	/**
	 * Reads the assertion status of ShortOpenHashSet, not of this class.
	 */
	private static boolean assertionsDisabled = !ShortOpenHashSet.class.desiredAssertionStatus();
	public int lastIndex = -1;

	public int nextIndex = -1;

	private ShortValueIterator(final ShortOpenHashSet from) {
		this.source = from;
	}

	public ShortValueIterator(final ShortOpenHashSet from, final byte marker) {
		this(from);
	}

	@Override
	public final short nextShort() {
		BytecodeUtil.advance(this);
		return BytecodeUtil.keys(source)[lastIndex];
	}

	@Override
	public final Short nextBoxedShort() {
		return nextShort();
	}

	@Override
	public void remove() {
		if (lastIndex == -1) {
			throw new IllegalStateException("value already removed, call next first");
		}
		if (!assertionsDisabled && BytecodeUtil.keys(source)[lastIndex] == 0 && (BytecodeUtil.usedMask(source)[lastIndex >>> 6] & 1L << (lastIndex & 0x3F)) == 0L) {
			throw new AssertionError();
		}
		Accessors.removeShortSlot(source, lastIndex);
		// The slot is occupied again after the removal.
		if (BytecodeUtil.keys(source)[lastIndex] != 0 || (BytecodeUtil.usedMask(source)[lastIndex >>> 6] & 1L << (lastIndex & 0x3F)) != 0L) {
			--lastIndex;
			BytecodeUtil.findNext(this);
			lastIndex = -1;
		}
	}

	@Override
	public boolean hasNext() {
		if (nextIndex == -1) {
			BytecodeUtil.findNext(this);
		}
		return nextIndex < BytecodeUtil.keys(source).length;
	}

	@Override
	public Object next() {
		return nextShort();
	}
}
