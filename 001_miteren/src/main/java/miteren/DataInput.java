/*
 * Declares a reader over a tagged data source. It offers typed reads of bytes, shorts, ints,
 * longs, floats, doubles and strings, plus array access, tag-type and name queries, and calls such
 * as flush, reset, compact and finish.
 */
package miteren;

public interface DataInput
{
   void flush();

   byte[] mapBytes(byte[] target);

   long readLong();

   boolean isPresent();

   int[] getInts();

   boolean isCompressed();

   long[] getLongs();

   void compact();

   void reset();

   void finish();

   short readShort();

   byte readByte();

   int[] mapInts(int[] target);

   boolean hasMore();

   NbtTagType getTag();

   String getName();

   int readInt();

   double readDouble();

   String readString();

   float readFloat();

   int size();

   byte[] getByteArray(boolean flag);
}
