/*
 * Mutable value record with a name, two type bytes, a size and optional arrays of ints, strings,
 * floats, longs and bytes.
 */
package miteren;

import java.util.Arrays;

public final class NbtValue {
    public String name;
    public byte kind = 0;
    public byte tagType;
    public int[] ints;
    public String[] strings;
    public String[] stringValues;
    public float[] floats;
    public long[] longs;
    public int size;
    public byte[] bytes;
    static final boolean assertionsOff;

    static {
        assertionsOff = !NbtValue.class.desiredAssertionStatus();
        // Builds one instance during class initialisation and discards it; no reference to it is
        // kept.
        new NbtValue();
    }

    /**
     * The copy gets its own copy of each non-null array, so changing array contents in either
     * object leaves the other unchanged. Null arrays stay null, and scalar fields are copied
     * directly.
     */
    public NbtValue(NbtValue other) {
        this.name = other.name;
        this.kind = other.kind;
        this.tagType = other.tagType;
        if (other.ints != null) {
            this.ints = Arrays.copyOf(other.ints, other.ints.length);
        }

        if (other.strings != null) {
            this.strings = Arrays.copyOf(other.strings, other.strings.length);
        }

        if (other.stringValues != null) {
            this.stringValues = Arrays.copyOf(other.stringValues, other.stringValues.length);
        }

        if (other.floats != null) {
            this.floats = Arrays.copyOf(other.floats, other.floats.length);
        }

        if (other.longs != null) {
            this.longs = Arrays.copyOf(other.longs, other.longs.length);
        }

        this.size = other.size;
        if (other.bytes != null) {
            this.bytes = Arrays.copyOf(other.bytes, other.bytes.length);
        }
    }

    public NbtValue() {
    }
}
