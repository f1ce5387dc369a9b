/*
 * Collection of int values kept in a growable array with a separate size, boxing to Integer at the
 * Collection interface. Membership, insertion and removal go through BytecodeUtil helpers working
 * on elements and size, while the bulk, equality and text methods read the first size slots
 * directly.
 */
package miteren;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class IntSet implements Collection {
	/**
	 * Only indexes below size are live; slots past it are stale and ignored by every method here.
	 */
	public int[] elements;
	public int size;
	public final int minCapacity;
	public static final int[] EMPTY = new int[0];

	public IntSet(int initialCapacity) {
		// initialCapacity must be positive; the array itself starts as the shared EMPTY array.
		if (initialCapacity <= 0) throw new IllegalArgumentException();
		this.minCapacity = initialCapacity;
		this.elements = EMPTY;
	}

	public IntSet() {
		this(16);
	}

	@Override
	public void clear() {
		// Keeps the array, so its capacity is reused.
		size = 0;
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public Object[] toArray() {
		return toArray(new Object[size]);
	}

	@Override
	public Object[] toArray(Object[] out) {
		// Values are boxed to Integer, and any slots of a larger array after the last value are
		// set to null.
		if (out.length < size) out = (Object[])Array.newInstance(out.getClass().getComponentType(), size);
		for (int i = 0;i < size;i++) out[i] = elements[i];
		if (size < out.length) Arrays.fill(out, size, out.length, null);
		return out;
	}

	@Override
	public Iterator iterator() {
		return BytecodeUtil.iteratorOf(this);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append('[');

		boolean first = true;
		for (int i = 0;i < size;i++) {
			int o = elements[i];

			if (first) first = false; else b.append(", ");
			b.append(o);
		}

		b.append(']');

		return b.toString();
	}

	@Override
	public boolean isEmpty() {
		return size == 0;
	}

	@Override
	public boolean contains(Object obj) {
		if (obj instanceof Integer && BytecodeUtil.containsValue(this, (((Integer)obj).intValue()))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean containsAll(Collection col) {
		Iterator it = col.iterator();
		while (it.hasNext()) {
			if (!contains(it.next())) return false;
		}
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality is order-sensitive: [1, 2] and [2, 1] differ.
		if (!(obj instanceof IntSet)) return false;
		IntSet other = (IntSet)obj;
		if (other.size != size) return false;
		for (int i = 0;i < size;i++) {
			if (other.elements[i] != elements[i]) return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		for (int i = 0;i < size;i++) {
			// The same formula as a list hash over the live values, so equal sets hash alike.
			result = 31*result+Integer.hashCode(elements[i]);
		}
		return result;
	}

	@Override
	public boolean add(Object o) {
		return BytecodeUtil.addValue(this, ((Integer)o));
	}

	@Override
	public boolean addAll(Collection col) {
		// Returns true for any non-empty input, even when every value was already present.
		if (col.isEmpty()) return false;
		Iterator it = col.iterator();
		while (it.hasNext()) {
			BytecodeUtil.addValue(this, ((Integer)it.next()).intValue());
		}
		return true;
	}

	@Override
	public boolean remove(Object obj) {
		if (obj instanceof Integer && BytecodeUtil.removeValue(this, ((Integer)obj).intValue())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean removeAll(Collection col) {
		boolean result = false;
		Iterator it = col.iterator();
		while (it.hasNext()) {
			result |= remove(it.next());
		}
		return result;
	}

	@Override
	public boolean retainAll(Collection col) {
		boolean result = false;
		// Compacts the kept values to the front in place: for [1, 2, 3] and col {2}, 2 moves to
		// slot 0, size becomes 1 and true is returned.
		int j = 0;
		for (int i = 0;i < size;i++) {
			int elem = elements[i];
			if (col.contains(elem)) {
				if (i != j) elements[j] = elem;
				j++;
			} else {
				result = true;
			}
		}
		size = j;
		return result;
	}
}
