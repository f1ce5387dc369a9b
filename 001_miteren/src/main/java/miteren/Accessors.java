package miteren;

import it.unimi.dsi.fastutil.HashCommon;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class Accessors {
	private Accessors() {
	}

	public static int intSetSize(IntSet set) {
		return set.size;
	}

	public static int[] intSetElements(IntSet set) {
		return set.elements;
	}

	/**
	 * Removes the element at index, shifting the later ones down to keep their order.
	 */
	public static void removeIntAt(IntSet set, int index) {
		System.arraycopy(set.elements, index + 1, set.elements, index, set.size - index - 1);
		--set.size;
	}

	/**
	 * Slot holding an element equal to element, or else the first free slot of its probe run.
	 */
	public static int slotOfObject(ObjectOpenHashSet2 set, Object element) {
		int mask = set.table.length - 1;
		int slot = HashCommon.mix(element.hashCode()) & mask;
		while (set.table[slot] != null && !element.equals(set.table[slot])) {
			slot = slot + 1 & mask;
		}
		return slot;
	}

	public static void rehashObjectSet(ObjectOpenHashSet2 set) {
		Object[] old = set.table;
		set.table = new Object[old.length * 2];
		for (Object element : old) {
			if (element != null) {
				set.table[slotOfObject(set, element)] = element;
			}
		}
	}

	/**
	 * False for a free slot; otherwise frees it, shifts the probe run back and returns true.
	 */
	public static boolean removeObjectSlot(ObjectOpenHashSet2 set, int slot) {
		Object[] table = set.table;
		if (table[slot] == null) {
			return false;
		}
		int mask = table.length - 1;
		int free = slot;
		for (int i = slot + 1 & mask; table[i] != null; i = i + 1 & mask) {
			if ((i - HashCommon.mix(table[i].hashCode()) & mask) >= (i - free & mask)) {
				table[free] = table[i];
				free = i;
			}
		}
		table[free] = null;
		--set.size;
		return true;
	}

	public static Iterator longSetIterator(LongOpenHashSet set) {
		return new LongValueIterator(set, (byte) 0);
	}

	/**
	 * Slot holding value, or else the first free slot (one holding emptyValue) of its probe run.
	 */
	public static int slotOfLong(LongOpenHashSet set, long value) {
		int mask = set.keys.length - 1;
		int slot = (int) HashCommon.mix(value) & mask;
		while (set.keys[slot] != set.emptyValue && set.keys[slot] != value) {
			slot = slot + 1 & mask;
		}
		return slot;
	}

	public static boolean containsLong(LongOpenHashSet set, long value) {
		return set.keys[slotOfLong(set, value)] != set.emptyValue;
	}

	public static boolean addLong(LongOpenHashSet set, long value) {
		int slot = slotOfLong(set, value);
		if (set.keys[slot] != set.emptyValue) {
			return false;
		}
		set.keys[slot] = value;
		if (++set.size > set.keys.length * set.loadFactor / 16) {
			rehashLongSet(set);
		}
		return true;
	}

	public static boolean removeLong(LongOpenHashSet set, long value) {
		int slot = slotOfLong(set, value);
		if (set.keys[slot] == set.emptyValue) {
			return false;
		}
		removeLongSlot(set, slot);
		return true;
	}

	/**
	 * Frees slot and shifts later entries of the probe run back into the gap.
	 */
	public static void removeLongSlot(LongOpenHashSet set, int slot) {
		long[] keys = set.keys;
		int mask = keys.length - 1;
		int free = slot;
		for (int i = slot + 1 & mask; keys[i] != set.emptyValue; i = i + 1 & mask) {
			if ((i - (int) HashCommon.mix(keys[i]) & mask) >= (i - free & mask)) {
				keys[free] = keys[i];
				free = i;
			}
		}
		keys[free] = set.emptyValue;
		--set.size;
	}

	public static void rehashLongSet(LongOpenHashSet set) {
		long[] old = set.keys;
		set.keys = new long[old.length * 2];
		Arrays.fill(set.keys, set.emptyValue);
		for (long value : old) {
			if (value != set.emptyValue) {
				set.keys[slotOfLong(set, value)] = value;
			}
		}
	}

	public static Iterator shortSetIterator(ShortOpenHashSet set) {
		return new ShortValueIterator(set, (byte) 0);
	}

	/**
	 * Slot holding value, or else the first slot of its probe run whose occupied bit is clear.
	 */
	public static int slotOfShort(ShortOpenHashSet set, short value) {
		int mask = set.keys.length - 1;
		int slot = HashCommon.mix(value) & mask;
		while ((set.occupied[slot >>> 6] & 1L << (slot & 63)) != 0 && set.keys[slot] != value) {
			slot = slot + 1 & mask;
		}
		return slot;
	}

	public static boolean containsShort(ShortOpenHashSet set, short value) {
		int slot = slotOfShort(set, value);
		return (set.occupied[slot >>> 6] & 1L << (slot & 63)) != 0;
	}

	public static boolean addShort(ShortOpenHashSet set, short value) {
		int slot = slotOfShort(set, value);
		if ((set.occupied[slot >>> 6] & 1L << (slot & 63)) != 0) {
			return false;
		}
		set.keys[slot] = value;
		set.occupied[slot >>> 6] |= 1L << (slot & 63);
		if (++set.size > set.keys.length * set.loadFactor / 16) {
			rehashShortSet(set);
		}
		return true;
	}

	public static boolean removeShort(ShortOpenHashSet set, short value) {
		int slot = slotOfShort(set, value);
		if ((set.occupied[slot >>> 6] & 1L << (slot & 63)) == 0) {
			return false;
		}
		removeShortSlot(set, slot);
		return true;
	}

	/**
	 * Frees slot (key 0, occupied bit cleared) and shifts later entries of the probe run back.
	 */
	public static void removeShortSlot(ShortOpenHashSet set, int slot) {
		short[] keys = set.keys;
		long[] occupied = set.occupied;
		int mask = keys.length - 1;
		int free = slot;
		for (int i = slot + 1 & mask; (occupied[i >>> 6] & 1L << (i & 63)) != 0; i = i + 1 & mask) {
			if ((i - HashCommon.mix(keys[i]) & mask) >= (i - free & mask)) {
				keys[free] = keys[i];
				free = i;
			}
		}
		keys[free] = 0;
		occupied[free >>> 6] &= ~(1L << (free & 63));
		--set.size;
	}

	public static void rehashShortSet(ShortOpenHashSet set) {
		short[] oldKeys = set.keys;
		long[] oldOccupied = set.occupied;
		set.keys = new short[oldKeys.length * 2];
		set.occupied = new long[(set.keys.length + 63) >>> 6];
		for (int i = 0; i < oldKeys.length; i++) {
			if ((oldOccupied[i >>> 6] & 1L << (i & 63)) != 0) {
				int slot = slotOfShort(set, oldKeys[i]);
				set.keys[slot] = oldKeys[i];
				set.occupied[slot >>> 6] |= 1L << (slot & 63);
			}
		}
	}

	public static Map.Entry nextWrappedValue(WrappedIterator it) {
		BytecodeUtil.advance(it);
		return new AbstractMap.SimpleEntry(it.delegate.keys[it.lastIndex], it.delegate.values[it.lastIndex]);
	}

	public static int dequeHead(IntDeque deque) {
		return deque.head;
	}

	public static int dequeTail(IntDeque deque) {
		return deque.tail;
	}

	public static int[] dequeElements(IntDeque deque) {
		return deque.elements;
	}

	public static void setDequeHead(IntDeque deque, int head) {
		deque.head = head;
	}

	public static void setDequeTail(IntDeque deque, int tail) {
		deque.tail = tail;
	}

	/**
	 * Steps tail back one slot, wrapping below 0.
	 */
	public static void decrementDequeTail(IntDeque deque) {
		deque.tail = deque.tail - 1 & deque.elements.length - 1;
	}
}
