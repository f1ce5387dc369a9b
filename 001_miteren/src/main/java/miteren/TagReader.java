package miteren;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import unnamed.c_1188;
import unnamed.c_152;
import unnamed.c_1642;
import unnamed.c_1934;
import unnamed.c_2214;
import unnamed.c_2350;
import unnamed.c_2406;
import unnamed.c_2625;
import unnamed.c_3111;
import unnamed.c_463;
import unnamed.c_582;
import unnamed.c_838;
import unnamed.c_84;

/**
 * Reads a tag tree one value at a time. Each typed read checks the current tag's class, throws
 * "type mismatch" on any other class, and then moves on via Clock.advance.
 */
final class TagReader implements DataInput {
  public byte[] bytes;
  public c_2214 tag;
  public short index;
  /**
   * Holds containers with their cursors: the container sits at index i and its key iterator at i +
   * 1.
   */
  public Object[] stack;

  @Override
  public final void reset() {
    if (this.tag == null) {
      throw sneakyThrow(new IOException("type mismatch"));
    } else {
      Clock.advance(this);
    }
  }

  @Override
  public final void finish() {
    Clock.enter(this, (byte) 1);
    if (this.index >= 0) {
      Clock.advance(this);
    }
  }

  public TagReader(c_2214 tag) {
    // -1 means there is no enclosing container. finish and flush only advance when the index is 0
    // or more.
    this.index = -1;
    this.tag = tag;
  }

  @Override
  public final NbtTagType getTag() {
    return Util.tagType(this.tag.m_2475());
  }

  @Override
  public final int[] mapInts(int[] dest) {
    int[] result;
    if (this.tag instanceof c_84) {
      int[] res = ((c_84) this.tag).m_5695();
      Clock.advance(this);
      // With a dest at least as long as the data, the values are copied into dest; otherwise a
      // fresh copy is made.
      if (dest != null && dest.length >= res.length) {
        System.arraycopy(res, 0, dest, 0, res.length);
        result = res;
      } else {
        result = Arrays.copyOf(res, res.length);
      }

      return result;
    } else {
      throw sneakyThrow(new IOException("type mismatch"));
    }
  }

  @Override
  public final double readDouble() {
    if (!(this.tag instanceof c_2406)) {
      throw sneakyThrow(new IOException("type mismatch"));
    } else {
      double res = ((c_2406) this.tag).m_9270();
      Clock.advance(this);
      return res;
    }
  }

  @Override
  public final void flush() {
    Clock.enter(this, (byte) 0);
    if (this.index >= 0) {
      Clock.advance(this);
    }
  }

  @Override
  public final int[] getInts() {
    if (!(this.tag instanceof c_84)) {
      throw sneakyThrow(new IOException("type mismatch"));
    } else {
      int[] res = ((c_84) this.tag).m_5695();
      Clock.advance(this);
      return Arrays.copyOf(res, res.length);
    }
  }

  @Override
  public final int size() {
    if (!(this.tag instanceof c_3111)) {
      throw sneakyThrow(new IOException("type mismatch"));
    } else {
      int res = ((c_3111) this.tag).m_6205();
      Clock.advance(this);
      return res;
    }
  }

  @Override
  public final long[] getLongs() {
    if (!(this.tag instanceof c_1188)) {
      throw sneakyThrow(new IOException("type mismatch"));
    } else {
      long[] res = Clock.readLongs((c_1188) this.tag);
      Clock.advance(this);
      return Arrays.copyOf(res, res.length);
    }
  }

  @Override
  public final boolean isPresent() {
    // Any nonzero byte counts as present. This throws like readByte when the current tag is not a
    // byte.
    return this.readByte() != 0;
  }

  @Override
  public final float readFloat() {
    if (!(this.tag instanceof c_838)) {
      throw sneakyThrow(new IOException("type mismatch"));
    } else {
      float res = ((c_838) this.tag).m_1717();
      Clock.advance(this);
      return res;
    }
  }

  @Override
  public final void compact() {
    if (!(this.tag instanceof c_1642)) {
      throw sneakyThrow(new IOException("type mismatch"));
    } else {
      // Enters the compound by pushing it together with its key iterator. The current tag stays
      // null until getName picks the next key.
      Clock.enter(this, (byte) 0, this.tag, ((c_1642) this.tag).m_5848().iterator());
      this.tag = null;
    }
  }

  @Override
  public final short readShort() {
    if (!(this.tag instanceof c_463)) {
      throw sneakyThrow(new IOException("type mismatch"));
    } else {
      short res = ((c_463) this.tag).m_1034();
      Clock.advance(this);
      return res;
    }
  }

  @Override
  public final String getName() {
    // Only valid between entries of a compound, at depth 0 with no current tag. Any other context
    // throws "invalid context".
    if (this.tag == null && Clock.depth(this) == 0) {
      int i = Clock.index(this);
      // Iterator.next throws NoSuchElementException once the keys run out, so check hasMore first.
      String key = (String) ((Iterator) this.stack[i + 1]).next();
      this.tag = ((c_1642) this.stack[i]).m_3798(key);
      return key;
    } else {
      throw sneakyThrow(new IOException("invalid context"));
    }
  }

  @Override
  public final long readLong() {
    if (!(this.tag instanceof c_582)) {
      throw sneakyThrow(new IOException("type mismatch"));
    } else {
      long res = ((c_582) this.tag).m_6454();
      Clock.advance(this);
      return res;
    }
  }

  @Override
  public final byte readByte() {
    if (!(this.tag instanceof c_2625)) {
      throw sneakyThrow(new IOException("type mismatch"));
    } else {
      byte res = ((c_2625) this.tag).m_7204();
      Clock.advance(this);
      return res;
    }
  }

  @Override
  public final boolean hasMore() {
    if (Clock.depth(this) == 0) {
      // Inside a compound this asks the key iterator. Otherwise it reports whether a current tag
      // is still pending.
      return ((Iterator) this.stack[Clock.index(this) + 1]).hasNext();
    } else {
      return this.tag != null;
    }
  }

  @Override
  public final byte[] getByteArray(boolean copy) {
    if (!(this.tag instanceof c_1934)) {
      throw sneakyThrow(new IOException("type mismatch"));
    } else {
      byte[] res = ((c_1934) this.tag).m_223();
      Clock.advance(this);
      // With copy false, the tag's own array is returned, so writes to it reach the tag.
      return !copy ? res : Arrays.copyOf(res, res.length);
    }
  }

  @Override
  public final int readInt() {
    if (!(this.tag instanceof c_2350)) {
      throw sneakyThrow(new IOException("type mismatch"));
    } else {
      // Enters the list at position 1 and makes element 0 current. An empty list leaves no current
      // tag. The return value is the element count.
      Clock.enter(this, (byte) 1, this.tag, Integer.valueOf(1));
      c_2350 list = (c_2350) this.tag;
      int sz = list.m_9055();
      this.tag = sz > 0 ? list.m_9440(0) : null;
      return sz;
    }
  }

  @Override
  public final byte[] mapBytes(byte[] dest) {
    byte[] result;
    if (this.tag instanceof c_1934) {
      byte[] res = ((c_1934) this.tag).m_223();
      Clock.advance(this);
      if (dest != null && dest.length >= res.length) {
        System.arraycopy(res, 0, dest, 0, res.length);
        result = res;
      } else {
        result = Arrays.copyOf(res, res.length);
      }

      return result;
    } else {
      throw sneakyThrow(new IOException("type mismatch"));
    }
  }

  @Override
  public final boolean isCompressed() {
    return this.tag != null;
  }

  @Override
  public final String readString() {
    if (!(this.tag instanceof c_152)) {
      throw sneakyThrow(new IOException("type mismatch"));
    } else {
      String res = ((c_152) this.tag).m_4850();
      Clock.advance(this);
      return res;
    }
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original IOException propagates unchanged. The
    // declared return type lets callers write "throw sneakyThrow(...)".
    throw (T) thrown;
  }
}
