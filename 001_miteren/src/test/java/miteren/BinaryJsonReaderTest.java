package miteren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

public class BinaryJsonReaderTest {

  // at the top: skip: {n: 5b}, tags: [int 7, int 9], o: {name: "stone", ids: [long 3]}, on: 1b
  private static byte[] stream() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeByte(10);
    out.writeUTF("skip");
    out.writeByte(1);
    out.writeUTF("n");
    out.writeByte(5);
    out.writeByte(0);
    out.writeByte(9);
    out.writeUTF("tags");
    out.writeByte(3);
    out.writeInt(2);
    out.writeInt(7);
    out.writeInt(9);
    out.writeByte(10);
    out.writeUTF("o");
    out.writeByte(8);
    out.writeUTF("name");
    out.writeUTF("stone");
    out.writeByte(12);
    out.writeUTF("ids");
    out.writeInt(1);
    out.writeLong(3);
    out.writeByte(0);
    out.writeByte(1);
    out.writeUTF("on");
    out.writeByte(1);
    return bytes.toByteArray();
  }

  @Test
  public void readsAndSkipsNestedEntries() throws IOException {
    DataInput reader = new BinaryJsonReader(ByteBuffer.wrap(stream()));
    assertEquals("skip", reader.getName());
    reader.reset();
    assertEquals("tags", reader.getName());
    assertEquals(2, reader.readInt());
    assertEquals(7, reader.size());
    assertTrue(reader.isCompressed());
    assertEquals(9, reader.size());
    assertFalse(reader.isCompressed());
    reader.finish();
    assertEquals("o", reader.getName());
    reader.compact();
    assertEquals("name", reader.getName());
    assertEquals("stone", reader.readString());
    assertEquals("ids", reader.getName());
    assertArrayEquals(new long[] {3}, reader.getLongs());
    assertFalse(reader.isCompressed());
    reader.flush();
    assertEquals("on", reader.getName());
    assertTrue(reader.isPresent());
    assertFalse(reader.isCompressed());
    reader.flush();
    assertFalse(reader.hasMore());
  }

  @Test
  public void leavingAnArrayEarlyOrReadingAnotherTypeFails() throws IOException {
    DataInput reader = new BinaryJsonReader(ByteBuffer.wrap(stream()));
    reader.getName();
    try {
      reader.readByte();
      fail();
    } catch (IllegalStateException expected) {
    }
    reader.reset();
    reader.getName();
    reader.readInt();
    reader.size();
    try {
      reader.finish();
      fail();
    } catch (IllegalStateException e) {
      assertEquals("array not fully read", e.getMessage());
    }
  }

  @Test
  public void badLengthsAndTruncationAreReported() throws IOException {
    byte[] bytes = stream();
    bytes[57] = -1; // the length of "ids"
    DataInput reader = new BinaryJsonReader(ByteBuffer.wrap(bytes));
    reader.getName();
    reader.reset();
    reader.getName();
    reader.reset();
    reader.getName();
    reader.compact();
    reader.getName();
    reader.reset();
    reader.getName();
    try {
      reader.getLongs();
      fail();
    } catch (Exception e) {
      assertEquals("at 61, depth 2: invalid array length", e.getMessage());
    }
    reader = new BinaryJsonReader(ByteBuffer.wrap(Arrays.copyOf(stream(), 30)));
    reader.getName();
    reader.reset();
    reader.getName();
    try {
      reader.reset();
      fail();
    } catch (Exception e) {
      assertTrue(e instanceof EOFException);
    }
  }
}
