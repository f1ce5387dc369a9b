package miteren;

import java.nio.ByteBuffer;
import java.nio.file.Path;

/**
 * Reads a tagged binary tree from a ByteBuffer. Each open level keeps a state byte on the stack.
 * The low two bits give the kind: 1 is an object awaiting a key, 2 is an object entry's value, 3
 * is an array. The bits above hold the value's type id.
 */
public final class BinaryJsonReader implements DataInput {

    static final boolean ASSERTIONS_DISABLED = !BinaryJsonReader.class.desiredAssertionStatus();

    /**
     * Skipped strings and keys are written here and thrown away.
     */
    private static Appendable discardSink = new NullAppendable();

    // Skips the current value, descending into objects and arrays
    @Override
    public final void reset() {
        try {
            NbtTagType type;

            // Runs only with no pending mark; with assertions on, any other state fails.
            if (ASSERTIONS_DISABLED || (this.pendingMark < 0)) {
                type = this.getTag();
            } else {
                throw new AssertionError();
            }

            switch (type) {
                case BYTE: {
                    // Every case checks the remaining bytes before moving the position, so a short
                    // buffer raises EOFException.
                    if (this.buffer.remaining() <= 0) {
                        throw new java.io.EOFException();
                    }
                    this.buffer.position(1 + this.buffer.position());
                    Helpers.endValue(this);
                    return;

                }
                case SHORT: {
                    if (this.buffer.remaining() < 2) {
                        throw new java.io.EOFException();
                    }
                    this.buffer.position(2 + this.buffer.position());
                    Helpers.endValue(this);
                    return;

                }
                case INT:
                case FLOAT: {
                    if (this.buffer.remaining() < 4) {
                        throw new java.io.EOFException();
                    }
                    this.buffer.position(4 + this.buffer.position());
                    Helpers.endValue(this);
                    return;

                }
                case LONG:
                case DOUBLE: {
                    if (this.buffer.remaining() < 8) {
                        throw new java.io.EOFException();
                    }
                    this.buffer.position(8 + this.buffer.position());
                    Helpers.endValue(this);
                    return;

                }
                case BYTE_ARRAY: {
                    if (this.buffer.remaining() < 4) {
                        throw new java.io.EOFException();
                    }
                    int length;
                    if ((length = this.buffer.getInt()) < 0) {
                        throw new ContextException(this, "negative array length");
                    }
                    if (this.buffer.remaining() < length) {
                        throw new java.io.EOFException();
                    }
                    this.buffer.position(length + this.buffer.position());
                    Helpers.endValue(this);
                    return;

                }
                case INT_ARRAY: {
                    if (this.buffer.remaining() < 4) {
                        throw new java.io.EOFException();
                    }

                    int length;

                    // A length below 2^30 keeps length << 2 from overflowing an int; 0x40000000 <<
                    // 2 would wrap to 0.
                    if (!((0 <= (length = this.buffer.getInt())) && (length < 0x40000000))) {
                        throw new ContextException(this, "invalid array length");
                    }

                    if (this.buffer.remaining() < (length << 2)) {
                        throw new java.io.EOFException();
                    }
                    this.buffer.position((length << 2) + this.buffer.position());
                    Helpers.endValue(this);
                    return;

                }
                case LONG_ARRAY: {
                    if (this.buffer.remaining() < 4) {
                        throw new java.io.EOFException();
                    }

                    int length;

                    // Same limit for 8-byte elements: below 2^29, length << 3 stays positive.
                    if (!((0 <= (length = this.buffer.getInt())) && (length < 0x20000000))) {
                        throw new ContextException(this, "invalid array length");
                    }

                    if (this.buffer.remaining() < (length << 3)) {
                        throw new java.io.EOFException();
                    }
                    this.buffer.position((length << 3) + this.buffer.position());
                    Helpers.endValue(this);
                    return;

                }
                case STRING: {
                    this.readStringInto(discardSink);
                    return;

                }
                case ARRAY: {
                    // Elements are skipped until isCompressed reports none left, and finish then
                    // requires the count to be used up.
                    this.readInt();
                    while (this.isCompressed()) {
                        this.reset();
                    }
                    this.finish();
                    return;

                }
                case OBJECT: {
                    // Each entry's key goes to the discard sink before its value is skipped; flush
                    // consumes the closing END tag.
                    this.compact();
                    while (this.isCompressed()) {
                        this.readKeyType(discardSink);
                        this.reset();
                    }
                    this.flush();
                    return;

                }
                default: {
                    throw new IllegalStateException();
                }
            }
        } catch (Throwable t) {
            // Checked exceptions such as EOFException pass through unchanged and undeclared.
            throw rethrow(t);
        }
    }

    @Override
    public final byte readByte() {
        try {
            Helpers.expectType(this, NbtTagType.BYTE);

            if(!ASSERTIONS_DISABLED && pendingMark >= 0) {
                throw new AssertionError();
            }

            if(this.buffer.remaining() <= 0) {
                throw new java.io.EOFException();
            }
            byte value = this.buffer.get();
            Helpers.endValue(this);
            return value;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final short readShort() {
        try {
            Helpers.expectType(this, NbtTagType.SHORT);

            if(!ASSERTIONS_DISABLED && pendingMark >= 0) {
                throw new AssertionError();
            }

            if(this.buffer.remaining() < 2) {
                throw new java.io.EOFException();
            }
            short value = this.buffer.getShort();
            Helpers.endValue(this);
            return value;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Enters an array and returns its element count
    @Override
    public final int readInt() {
        try {
            Helpers.expectType(this, NbtTagType.ARRAY);
            byte elementType = Helpers.readTypeByte(this);

            if(!ASSERTIONS_DISABLED && pendingMark >= 0) {
                throw new AssertionError();
            }

            if (this.buffer.remaining() < 4) {
                throw new java.io.EOFException();
            }
            this.arrayRemaining = this.buffer.getInt();
            // The element type sits above kind 3, e.g. element type 3 gives 0x3 | 12 = 15.
            Helpers.pushState(this, (byte)(0x3 | (elementType << 2)));
            return this.arrayRemaining;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final long readLong() {
        try {
            Helpers.expectType(this, NbtTagType.LONG);

            if (!ASSERTIONS_DISABLED && (this.pendingMark >= 0)) {
                throw new AssertionError();
            }

            if (this.buffer.remaining() < 8) {
                throw new java.io.EOFException();
            }
            long value = this.buffer.getLong();
            Helpers.endValue(this);
            return value;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final float readFloat() {
        try {
            Helpers.expectType(this, NbtTagType.FLOAT);

            if (!ASSERTIONS_DISABLED && (this.pendingMark >= 0)) {
                throw new AssertionError();
            }

            if (this.buffer.remaining() < 4) {
                throw new java.io.EOFException();
            }
            float value = this.buffer.getFloat();
            Helpers.endValue(this);
            return value;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final double readDouble() {
        try {
            Helpers.expectType(this, NbtTagType.DOUBLE);

            if (!ASSERTIONS_DISABLED && (this.pendingMark >= 0)) {
                throw new AssertionError();
            }

            if (this.buffer.remaining() < 8) {
                throw new java.io.EOFException();
            }
            double value = this.buffer.getDouble();
            Helpers.endValue(this);
            return value;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final String readString() {
        StringBuilder result = Helpers.sharedBuilder(this);

        this.readStringInto(result);
        return ((result.length() > 0) ? result.toString() : "");
    }

    @Override
    public final boolean isPresent() {
        // Any nonzero byte reads as true.
        return (this.readByte() != 0);
    }

    @Override
    public final byte[] getByteArray(boolean flag) {
        // The flag is ignored, and a null target always gives a fresh array.
        return this.mapBytes(null);
    }

    @Override
    public final int[] getInts() {
        return this.mapInts(null);
    }

    @Override
    public final long[] getLongs() {
        try {
            Helpers.expectType(this, NbtTagType.LONG_ARRAY);

            if (!ASSERTIONS_DISABLED && (this.pendingMark >= 0)) {
                throw new AssertionError();
            }

            if (this.buffer.remaining() < 4) {
                throw new java.io.EOFException();
            }

            int length;

            if (!((0 <= (length = this.buffer.getInt())) && (length < 0x20000000))) {
                throw new ContextException(this, "invalid array length");
            }

            if (this.buffer.remaining() < (length << 3)) {
                throw new java.io.EOFException();
            }

            long[] result = new long[length];
            for (int index = 0; index < length; ++index) {
                result[index] = this.buffer.getLong();
            }
            Helpers.endValue(this);
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final byte[] mapBytes(byte[] target) {
        try {
            Helpers.expectType(this, NbtTagType.BYTE_ARRAY);

            if (!ASSERTIONS_DISABLED && (this.pendingMark >= 0)) {
                throw new AssertionError();
            }

            if (this.buffer.remaining() < 4) {
                throw new java.io.EOFException();
            }

            int length;

            if ((length = this.buffer.getInt()) < 0) {
                throw new ContextException(this, "negative array length");
            }

            if (this.buffer.remaining() < length) {
                throw new java.io.EOFException();
            }

            // A long enough target is reused, and bytes past length keep their old contents. A
            // 10-byte target given a length of 4 keeps bytes 4 to 9, so callers must track the
            // length themselves.
            byte[] result = ((target != null) && (target.length >= length)) ? target : new byte[length];
            this.buffer.get(result, 0, length);
            Helpers.endValue(this);
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final int[] mapInts(int[] target) {
        try {
            Helpers.expectType(this, NbtTagType.INT_ARRAY);

            if (!ASSERTIONS_DISABLED && (this.pendingMark >= 0)) {
                throw new AssertionError();
            }

            if (this.buffer.remaining() < 4) {
                throw new java.io.EOFException();
            }

            int length;

            if (!((0 <= (length = this.buffer.getInt())) && (length < 0x40000000))) {
                throw new ContextException(this, "invalid array length");
            }

            if (this.buffer.remaining() < (length << 2)) {
                throw new java.io.EOFException();
            }

            // Same reuse rule as mapBytes: entries past length keep their old values.
            int[] result = ((target != null) && (target.length >= length)) ? target : new int[length];
            for (int index = 0; index < length; ++index) {
                result[index] = this.buffer.getInt();
            }
            Helpers.endValue(this);
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final String getName() {
        StringBuilder result = Helpers.sharedBuilder(this);

        this.readKeyType(result);
        return ((result.length() > 0) ? result.toString() : "");
    }

    // Enters an object
    @Override
    public final void compact() {
        Helpers.expectType(this, NbtTagType.OBJECT);
        // State 0x1: inside an object, before its next key.
        Helpers.pushState(this, (byte)0x1);
    }

    @Override
    public final NbtTagType getTag() {
        try {
            byte state;

            // States 0 and 1 carry no value type; from 2 up, the type is stored above the low two
            // bits.
            if ((state = Helpers.currentState(this)) < 2) {
                throw new ContextException(this, "not in an array/object value");
            }

            // For example, the value state 0x22 gives index 8.
            return NbtTagType.values()[state >>> 2];
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final int size() {
        try {
            // Reads a single INT value.
            Helpers.expectType(this, NbtTagType.INT);

            if (!ASSERTIONS_DISABLED && (this.pendingMark >= 0)) {
                throw new AssertionError();
            }

            if (this.buffer.remaining() < 4) {
                throw new java.io.EOFException();
            }
            int value = this.buffer.getInt();
            Helpers.endValue(this);
            return value;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Tells whether the current object or array has another entry
    @Override
    public final boolean isCompressed() {
        try {
            int kind;

            // At an object key position, another entry exists when the next type byte is above
            // END. In an array, it exists while the count is still positive.
            if ((kind = Helpers.currentState(this) & 0x3) == 0x1) {
                return (Helpers.peekType(this, this.containerLevel == 0) > BytecodeUtil.tagTypeId(NbtTagType.END));
            } else if (kind == 0x3) {
                return (this.arrayRemaining > 0);
            } else {
                throw new ContextException(this, "not in an array/object key");
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Leaves an array
    @Override
    public final void finish() {
        try {
            if ((Helpers.popState(this) & 0x3) != 0x3) {
                throw new ContextException(this, "not in an array");
            }

            // All declared elements must have been consumed before the array closes.
            if (this.arrayRemaining != 0) {
                throw new IllegalStateException("array not fully read");
            } else {
                Helpers.endValue(this);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Leaves an object
    @Override
    public final void flush() {
        try {
            byte state;

            // Closing is allowed between entries (state 1) or from an entry's value (kind 2).
            if (((state = Helpers.popState(this)) != 0x1) && ((state & 0x3) != 0x2)) {
                throw new ContextException(this, "not in an object");
            } else {
                Helpers.expectTypeId(this, BytecodeUtil.tagTypeId(NbtTagType.END));
                if (Helpers.currentState(this) != 0) {
                    Helpers.endValue(this);
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void readStringInto(Appendable target) {
        Helpers.expectType(this, NbtTagType.STRING);
        Helpers.readStringData(this, target);
        Helpers.endValue(this);
    }

    private NbtTagType readKeyType(Appendable target) {
        try {
            if (Helpers.currentState(this) != 0x1) {
                throw new ContextException(this, "not in an object key");
            }

            byte packed;

            // The type must lie strictly between END and TYPE_COUNT; END closes the object and is
            // consumed only by flush.
            if (((packed = Helpers.readTypeByte(this)) <= BytecodeUtil.tagTypeId(NbtTagType.END)) || (packed >= NbtTagType.COUNT)) {
                throw new ContextException(this, "invalid type: "+packed);
            }

            Helpers.readStringData(this, target);
            // Turns the key state into the value state with its type, e.g. type 8 gives 0x2 | 32 =
            // 0x22.
            Helpers.replaceState(this, (byte)(0x2 | (packed << 2)));
            return Util.tagType(packed);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final boolean hasMore() {
        // False when no level is open, or at a key position where no value type is set.
        return ((this.containerLevel < 0) ? false : (Helpers.currentState(this) >= 0x2));
    }

    public BinaryJsonReader(ByteBuffer buffer) {
        this(buffer, (byte) 0);
    }

    private BinaryJsonReader(ByteBuffer buffer, byte unused) {

        this.buffer = buffer;
        this.startPosition = buffer.position();
        try {
            // keeps the checked catch below legal
            if (false) {
                throw (ContextException) null;
            }
            // The root starts in object-key state, so top-level entries are read like an object's
            // body.
            Helpers.pushState(this, (byte)0x1);
        } catch (ContextException error) {
            throw new RuntimeException(error);
        }

    }

    public final ByteBuffer buffer;

    private int startPosition;

    public int containerLevel = -1;
    public StringBuilder keyBuffer;
    /**
     * One state byte per open nesting level.
     */
    public final byte[] stack = new byte[96];
    /**
     * -1 means no mark is pending; every read asserts this.
     */
    public short pendingMark = -1;
    public int arrayRemaining;
    private Path currentPath;

    /**
     * T is inferred as an unchecked type at call sites, yet the cast is erased, so any Throwable
     * escapes undeclared. The return type lets callers write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T{
        throw (T) t;
    }
}
