/*
 * Enumerates thirteen tag kinds, with ordinals from 0 for END to 12 for LONG_ARRAY. TYPES lists
 * them in the same order, and COUNT is 13.
 */
package miteren;

public enum NbtTagType {
    END,

    BYTE,

    SHORT,

    INT,

    LONG,

    FLOAT,

    DOUBLE,

    BYTE_ARRAY,

    STRING,

    ARRAY,

    OBJECT,

    INT_ARRAY,

    LONG_ARRAY;

    private static NbtTagType[] TYPES = {END, BYTE, SHORT, INT, LONG, FLOAT, DOUBLE, BYTE_ARRAY, STRING, ARRAY, OBJECT, INT_ARRAY, LONG_ARRAY};
    public static final int COUNT = values().length;

}
