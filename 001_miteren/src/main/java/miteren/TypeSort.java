/*
 * Type descriptor kind plus a slice of a string holding its descriptor text, with constants for
 * void and the eight primitives. Equality and hashing compare the kind, with 12 counted as 10, and
 * the characters between offset and limit.
 */
package miteren;

public final class TypeSort {
	/**
	 * Each primitive shares one buffer and covers the single character at index sort, e.g. INT
	 * covers 'I' at 5..6.
	 */
	public static final TypeSort VOID = new TypeSort(0, "VZCBSIFJD", 0, 1);
	public static final TypeSort BOOLEAN = new TypeSort(1, "VZCBSIFJD", 1, 2);
	public static final TypeSort CHAR = new TypeSort(2, "VZCBSIFJD", 2, 3);
	public static final TypeSort BYTE = new TypeSort(3, "VZCBSIFJD", 3, 4);
	public static final TypeSort SHORT = new TypeSort(4, "VZCBSIFJD", 4, 5);
	public static final TypeSort INT = new TypeSort(5, "VZCBSIFJD", 5 ,6);
	public static final TypeSort FLOAT = new TypeSort(6, "VZCBSIFJD", 6, 7);
	public static final TypeSort LONG = new TypeSort(7, "VZCBSIFJD", 7, 8);
	public static final TypeSort DOUBLE = new TypeSort(8, "VZCBSIFJD", 8, 9);
	public final int sort;
	public final String buf;
	public final int offset;
	public final int limit;

	public TypeSort(int kind, String buf, int beginIndex, int endIndex) {
		this.sort = kind;
		this.buf = buf;
		this.offset = beginIndex;
		this.limit = endIndex;
	}

	@Override
	public String toString() {
		return BytecodeUtil.describe(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof TypeSort)) return false;
		TypeSort other = (TypeSort)obj;
		// Sorts 12 and 10 count as the same kind; the slices must then match character by
		// character, wherever they sit in their buffers.
		int k1 = sort == 12 ? 10 : sort;
		int k2 = other.sort == 12 ? 10 : other.sort;
		if (k1 != k2) return false;
		int beginIndex = offset;
		int endIndex = limit;
		int beginIndex2 = other.offset;
		int length = endIndex-beginIndex;
		int length2 = other.limit-beginIndex2;
		if (length != length2) return false;
		for (;beginIndex < endIndex;beginIndex++,beginIndex2++) {
			if (buf.charAt(beginIndex) != other.buf.charAt(beginIndex2)) return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 13*(sort == 12 ? 10 : sort);
		// Sorts below 9 hash on the kind alone, 13 times sort, so INT gives 65; other kinds fold
		// in each slice character as 17*(result+c).
		if (sort < 9) return result;
		int beginIndex = offset;
		int endIndex = limit;
		for (;beginIndex < endIndex;beginIndex++) {
			result = 17*(result+buf.charAt(beginIndex));
		}
		return result;
	}
}
