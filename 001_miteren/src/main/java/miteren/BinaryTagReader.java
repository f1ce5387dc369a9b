package miteren;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Reads a tag tree straight from its binary form, one value at a time, with the same contract as
 * TagReader: getName picks the next entry of a compound (or the named root), compact and readInt
 * enter a compound or a list, flush and finish leave them, and each typed read checks the current
 * type, throws "type mismatch" on any other, and moves on. A stream that ends early throws
 * EOFException.
 */
final class BinaryTagReader implements DataInput {
  private final DataInputStream in;
  // type of the value to be read next, null when none is pending
  private NbtTagType tag;
  // one level per open container: the element type of a list (null for a compound) and the
  // elements of a list not yet made current
  private NbtTagType[] elementTypes = new NbtTagType[8];
  private int[] remaining = new int[8];
  private int depth;

  public BinaryTagReader(ByteBuffer data) {
    byte[] bytes = new byte[data.remaining()];
    data.get(bytes);
    this.in = new DataInputStream(new ByteArrayInputStream(bytes));
  }

  @Override
  public final NbtTagType getTag() {
    return this.tag;
  }

  @Override
  public final boolean isCompressed() {
    return this.tag != null;
  }

  /**
   * In a compound, and at the top, whether another named entry follows; in a list, whether an
   * element is still pending.
   */
  @Override
  public final boolean hasMore() {
    if (this.inList()) {
      return this.tag != null;
    }
    try {
      this.in.mark(1);
      int type = this.in.read();
      this.in.reset();
      return type > 0;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public final String getName() {
    if (this.tag != null || this.inList()) {
      throw sneakyThrow(new IOException("invalid context"));
    }
    try {
      int type = this.in.readUnsignedByte();
      if (type == 0) {
        throw new IOException("no more entries");
      }
      String name = this.in.readUTF();
      this.tag = Util.tagType((byte) type);
      return name;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public final void compact() {
    this.expect(NbtTagType.OBJECT);
    this.push(null, 0);
    this.tag = null;
  }

  /**
   * Enters the list and makes element 0 current. An empty list leaves no current value. The
   * return value is the element count.
   */
  @Override
  public final int readInt() {
    this.expect(NbtTagType.ARRAY);
    try {
      NbtTagType type = Util.tagType(this.in.readByte());
      int size = this.in.readInt();
      this.push(type, size);
      this.tag = null;
      this.advance();
      return size;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  // Leaves the innermost compound, skipping the entries not read.
  @Override
  public final void flush() {
    if (this.depth == 0 || this.inList()) {
      throw sneakyThrow(new IOException("invalid context"));
    }
    try {
      if (this.tag != null) {
        this.skip(this.tag);
      }
      this.skipEntries();
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
    this.depth--;
    this.advance();
  }

  // Leaves the innermost list, skipping the elements not read.
  @Override
  public final void finish() {
    if (!this.inList()) {
      throw sneakyThrow(new IOException("invalid context"));
    }
    try {
      for (int left = this.remaining[this.depth - 1] + (this.tag != null ? 1 : 0); left > 0; left--) {
        this.skip(this.elementTypes[this.depth - 1]);
      }
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
    this.depth--;
    this.advance();
  }

  // Skips the current value.
  @Override
  public final void reset() {
    if (this.tag == null) {
      throw sneakyThrow(new IOException("type mismatch"));
    }
    try {
      this.skip(this.tag);
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
    this.advance();
  }

  @Override
  public final byte readByte() {
    this.expect(NbtTagType.BYTE);
    try {
      byte value = this.in.readByte();
      this.advance();
      return value;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public final boolean isPresent() {
    return this.readByte() != 0;
  }

  @Override
  public final short readShort() {
    this.expect(NbtTagType.SHORT);
    try {
      short value = this.in.readShort();
      this.advance();
      return value;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public final int size() {
    this.expect(NbtTagType.INT);
    try {
      int value = this.in.readInt();
      this.advance();
      return value;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public final long readLong() {
    this.expect(NbtTagType.LONG);
    try {
      long value = this.in.readLong();
      this.advance();
      return value;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public final float readFloat() {
    this.expect(NbtTagType.FLOAT);
    try {
      float value = this.in.readFloat();
      this.advance();
      return value;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public final double readDouble() {
    this.expect(NbtTagType.DOUBLE);
    try {
      double value = this.in.readDouble();
      this.advance();
      return value;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public final String readString() {
    this.expect(NbtTagType.STRING);
    try {
      String value = this.in.readUTF();
      this.advance();
      return value;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  // The array read is always fresh, so copy makes no difference here.
  @Override
  public final byte[] getByteArray(boolean copy) {
    return this.mapBytes(null);
  }

  /**
   * With a dest at least as long as the data, the values are read into dest; otherwise into a
   * fresh array. Either way the array holding the values is returned.
   */
  @Override
  public final byte[] mapBytes(byte[] dest) {
    this.expect(NbtTagType.BYTE_ARRAY);
    try {
      int length = this.in.readInt();
      byte[] result = dest != null && dest.length >= length ? dest : new byte[length];
      this.in.readFully(result, 0, length);
      this.advance();
      return result;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public final int[] getInts() {
    return this.mapInts(null);
  }

  @Override
  public final int[] mapInts(int[] dest) {
    this.expect(NbtTagType.INT_ARRAY);
    try {
      int length = this.in.readInt();
      int[] result = dest != null && dest.length >= length ? dest : new int[length];
      for (int i = 0; i < length; i++) {
        result[i] = this.in.readInt();
      }
      this.advance();
      return result;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public final long[] getLongs() {
    this.expect(NbtTagType.LONG_ARRAY);
    try {
      long[] result = new long[this.in.readInt()];
      for (int i = 0; i < result.length; i++) {
        result[i] = this.in.readLong();
      }
      this.advance();
      return result;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  private boolean inList() {
    return this.depth > 0 && this.elementTypes[this.depth - 1] != null;
  }

  private void expect(NbtTagType type) {
    if (this.tag != type) {
      throw sneakyThrow(new IOException("type mismatch"));
    }
  }

  private void push(NbtTagType elementType, int size) {
    if (this.depth == this.elementTypes.length) {
      this.elementTypes = Arrays.copyOf(this.elementTypes, this.depth << 1);
      this.remaining = Arrays.copyOf(this.remaining, this.depth << 1);
    }
    this.elementTypes[this.depth] = elementType;
    this.remaining[this.depth] = size;
    this.depth++;
  }

  // After a value: in a list the next element becomes current (none after the last), elsewhere
  // no value is pending.
  private void advance() {
    if (this.inList() && this.remaining[this.depth - 1] > 0) {
      this.remaining[this.depth - 1]--;
      this.tag = this.elementTypes[this.depth - 1];
    } else {
      this.tag = null;
    }
  }

  private void skipEntries() throws IOException {
    int type;
    while ((type = this.in.readUnsignedByte()) != 0) {
      this.skipBytes(this.in.readUnsignedShort());
      this.skip(Util.tagType((byte) type));
    }
  }

  private void skip(NbtTagType type) throws IOException {
    switch (type) {
      case BYTE:
        this.skipBytes(1);
        break;
      case SHORT:
        this.skipBytes(2);
        break;
      case INT:
      case FLOAT:
        this.skipBytes(4);
        break;
      case LONG:
      case DOUBLE:
        this.skipBytes(8);
        break;
      case BYTE_ARRAY:
        this.skipBytes(this.in.readInt());
        break;
      case STRING:
        this.skipBytes(this.in.readUnsignedShort());
        break;
      case ARRAY: {
        NbtTagType elementType = Util.tagType(this.in.readByte());
        for (int left = this.in.readInt(); left > 0; left--) {
          this.skip(elementType);
        }
        break;
      }
      case OBJECT:
        this.skipEntries();
        break;
      case INT_ARRAY:
        this.skipBytes(this.in.readInt() << 2);
        break;
      case LONG_ARRAY:
        this.skipBytes(this.in.readInt() << 3);
        break;
      default:
        throw new IOException("invalid tag type " + type);
    }
  }

  private void skipBytes(int count) throws IOException {
    if (this.in.skipBytes(count) != count) {
      throw new EOFException();
    }
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
