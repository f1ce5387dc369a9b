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

public class BinaryTagReaderTest {

  // root {DataVersion: 1343, Level: {Sections: [{Y: 2b, Blocks: [4096 bytes]}], Biomes: [256 bytes], xPos: -3}}
  private static byte[] chunkStream() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeByte(10);
    out.writeUTF("");
    out.writeByte(3);
    out.writeUTF("DataVersion");
    out.writeInt(1343);
    out.writeByte(10);
    out.writeUTF("Level");
    out.writeByte(9);
    out.writeUTF("Sections");
    out.writeByte(10);
    out.writeInt(1);
    out.writeByte(1);
    out.writeUTF("Y");
    out.writeByte(2);
    out.writeByte(7);
    out.writeUTF("Blocks");
    out.writeInt(4096);
    byte[] blocks = new byte[4096];
    Arrays.fill(blocks, (byte) 5);
    out.write(blocks);
    out.writeByte(0);
    out.writeByte(7);
    out.writeUTF("Biomes");
    out.writeInt(256);
    out.write(new byte[256]);
    out.writeByte(3);
    out.writeUTF("xPos");
    out.writeInt(-3);
    out.writeByte(0);
    out.writeByte(0);
    return bytes.toByteArray();
  }

  @Test
  public void readsAChunkStreamEntryByEntry() throws IOException {
    DataInput reader = new BinaryTagReader(ByteBuffer.wrap(chunkStream()));
    assertTrue(reader.hasMore());
    assertEquals("", reader.getName());
    reader.compact();
    assertEquals("DataVersion", reader.getName());
    assertEquals(1343, reader.size());
    assertEquals("Level", reader.getName());
    assertEquals(NbtTagType.OBJECT, reader.getTag());
    reader.compact();
    assertEquals("Sections", reader.getName());
    assertEquals(1, reader.readInt());
    reader.compact();
    assertEquals("Y", reader.getName());
    assertEquals(2, reader.readByte());
    assertEquals("Blocks", reader.getName());
    byte[] blocks = reader.getByteArray(false);
    assertEquals(4096, blocks.length);
    assertEquals(5, blocks[4095]);
    assertFalse(reader.hasMore());
    reader.flush();
    assertFalse(reader.hasMore());
    reader.finish();
    // Biomes is skipped unread, the way readChunk skips unknown entries.
    assertEquals("Biomes", reader.getName());
    reader.reset();
    assertEquals("xPos", reader.getName());
    assertEquals(-3, reader.size());
    reader.flush();
    reader.flush();
    assertFalse(reader.hasMore());
  }

  @Test
  public void leavingACompoundSkipsTheEntriesNotRead() throws IOException {
    DataInput reader = new BinaryTagReader(ByteBuffer.wrap(chunkStream()));
    reader.getName();
    reader.compact();
    reader.getName();
    reader.reset();
    assertEquals("Level", reader.getName());
    reader.compact();
    reader.flush();
    reader.flush();
    assertFalse(reader.hasMore());
  }

  @Test
  public void aTypedReadOfAnotherTypeFails() throws IOException {
    DataInput reader = new BinaryTagReader(ByteBuffer.wrap(chunkStream()));
    reader.getName();
    reader.compact();
    reader.getName();
    try {
      reader.readLong();
      fail();
    } catch (Exception e) {
      assertEquals("type mismatch", e.getMessage());
    }
  }

  @Test
  public void aTruncatedStreamEndsInEofException() throws IOException {
    byte[] whole = chunkStream();
    // cut inside the Blocks array
    DataInput reader = new BinaryTagReader(ByteBuffer.wrap(Arrays.copyOf(whole, 1000)));
    reader.getName();
    reader.compact();
    reader.getName();
    reader.size();
    reader.getName();
    reader.compact();
    reader.getName();
    reader.readInt();
    reader.compact();
    reader.getName();
    reader.readByte();
    reader.getName();
    try {
      reader.getByteArray(false);
      fail();
    } catch (Exception e) {
      assertTrue(e instanceof EOFException);
    }
  }

  @Test
  public void skippingPastTheEndOfATruncatedStreamFails() throws IOException {
    DataInput reader = new BinaryTagReader(ByteBuffer.wrap(Arrays.copyOf(chunkStream(), 1000)));
    reader.getName();
    try {
      reader.reset();
      fail();
    } catch (Exception e) {
      assertTrue(e instanceof EOFException);
    }
  }

  @Test
  public void readsIntArraysIntoTheGivenArray() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeByte(11);
    out.writeUTF("HeightMap");
    out.writeInt(3);
    out.writeInt(1);
    out.writeInt(2);
    out.writeInt(3);
    DataInput reader = new BinaryTagReader(ByteBuffer.wrap(bytes.toByteArray()));
    assertEquals("HeightMap", reader.getName());
    int[] dest = new int[3];
    assertArrayEquals(new int[] {1, 2, 3}, reader.mapInts(dest));
    assertEquals(1, dest[0]);
    assertFalse(reader.isCompressed());
  }
}
