package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.Test;

public class ByteBufferMapTest {

  // keys: 4-byte ints; values: a length byte and that many ASCII bytes
  private static final ValueCodec INTS = new Codec() {
    public int read(ByteBuffer buffer, int offset) { return 4; }
    public Object readObject(ByteBuffer buffer, int offset) { return buffer.getInt(offset); }
    public int sizeOf(Object value) { return 4; }
  };
  private static final ValueCodec TEXT = new Codec() {
    public int read(ByteBuffer buffer, int offset) { return 1 + buffer.get(offset); }
    public Object readObject(ByteBuffer buffer, int offset) {
      return new String(buffer.array(), offset + 1, buffer.get(offset));
    }
    public int sizeOf(Object value) { return 1 + ((String) value).length(); }
  };

  private abstract static class Codec implements ValueCodec {
    public boolean write(ByteBuffer buffer, int offset, Object value) {
      throw new UnsupportedOperationException();
    }
  }

  // a 3-byte header, then {1: "a", 20: "bcd", 300: ""}
  private static ByteBufferMap map() {
    ByteBuffer buffer = ByteBuffer.allocate(32);
    buffer.position(3);
    buffer.putInt(1).put((byte) 1).put((byte) 'a');
    buffer.putInt(20).put((byte) 3).put("bcd".getBytes());
    buffer.putInt(300).put((byte) 0);
    int end = buffer.position();
    buffer.position(3);
    return new ByteBufferMap(3, end, buffer, INTS, TEXT);
  }

  @Test
  public void looksUpEntriesStoredBackToBack() {
    ByteBufferMap map = map();
    assertEquals("bcd", map.get(20));
    assertEquals("", map.get(300));
    assertNull(map.get(2));
    assertTrue(map.containsKey(1));
    assertFalse(map.containsKey(21));
    assertTrue(map.containsValue("bcd"));
    assertFalse(map.containsValue("b"));
  }

  @Test
  public void viewsIterateInStoredOrderAndStopAtTheCount() {
    ByteBufferMap map = map();
    assertEquals(Arrays.asList(1, 20, 300), new ArrayList<Object>(map.keySet()));
    assertEquals(Arrays.asList("a", "bcd", ""), new ArrayList<Object>(map.values()));
    Iterator entries = map.entrySet().iterator();
    entries.next();
    Map.Entry second = (Map.Entry) entries.next();
    assertEquals(20, second.getKey());
    assertEquals("bcd", second.getValue());
    entries.next();
    assertFalse(entries.hasNext());
    try {
      entries.next();
      throw new AssertionError();
    } catch (NoSuchElementException expected) {
    }
    assertTrue(map.entrySet().contains(second));
  }
}
