/*
 * Writes ints, flags, regions, 16-value arrays or queried values into an IntBuffer passed as
 * Object, at its current position, and no method leaves that position moved. The fixed-size writes
 * check remaining space first, so a short buffer throws BufferOverflowException before anything is
 * written. Every method returns null.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * This class implements the contract for writing to an int buffer.
 */
class IntBufferWriter extends ValueStrategy {
   public IntBufferWriter() {}

   @Override
   public final Object apply(final int value, final Object buffer) {
      IntBuffer intBuffer = (IntBuffer) buffer;
      if (1 > intBuffer.remaining()) {
         throw new BufferOverflowException();
      }
      // The absolute put leaves position unchanged, so a later write overwrites this value unless
      // the caller advances it.
      intBuffer.put(intBuffer.position(), value);
      return null;
   }

   @Override /* ValueStrategy */
   public final Object applyFlag(final boolean value, final Object buffer) {
      IntBuffer intBuffer = (IntBuffer) buffer;
      // true is stored as 1 and false as 0.
      final int i = value ? 1 : 0;
      if (1 > intBuffer.remaining()) {
         throw new BufferOverflowException();
      }
      intBuffer.put(intBuffer.position(), i);
      return null;
   }

   @Override /* ValueStrategy */
   public final Object applyRegion(final int x, final int y, final int width, final int height, final Object buffer) {
      IntBuffer intBuffer = (IntBuffer) buffer;
      if (4 > intBuffer.remaining()) {
         throw new BufferOverflowException();
      }
      // x, y, width and height go into four consecutive slots from pos; at position 10 they fill
      // slots 10 to 13.
      final int pos = intBuffer.position();
      intBuffer.put(pos, x);
      intBuffer.put(pos + 1, y);
      intBuffer.put(pos + 2, width);
      intBuffer.put(pos + 3, height);
      return null;
   }

   @Override /* ValueStrategy */
   @ApiExposed
   public final Object applyToNode(final RenderState renderState, final int nodeId, final Object buffer) {
      IntBuffer intBuffer = (IntBuffer) buffer;
      BufferWriter bufferWriter = renderState.programId;
      ByteBuffer byteBuffer = GLState.beginCommand(bufferWriter, GLCommand.GL11_GET_INTEGER_ARRAY, 12);
      byteBuffer.putInt(nodeId);
      // Asks for at most 16 values, or fewer if the buffer has less room; with 5 remaining, 5 are
      // requested.
      byteBuffer.putInt(Math.min(intBuffer.remaining(), 16));
      final int pos = intBuffer.position();
      // The relative put advances position past the copied result, so it is reset to pos
      // afterwards.
      intBuffer.put((IntBuffer) GLState.awaitResult(GLState.submit(bufferWriter)));
      intBuffer.position(pos);
      return null;
   }

   @Override
   public final Object applyToArray(final double[] value, final int pos, final Object buffer) {
      IntBuffer intBuffer = (IntBuffer) buffer;
      if (16 > intBuffer.remaining()) {
         throw new BufferOverflowException();
      }
      final int iPos = intBuffer.position();
      for (int i = 0; i < 16; ++i) {
         // Converts value[pos] through value[pos + 15] with GLState.doubleToInt, so the array
         // needs at least pos + 16 elements.
         intBuffer.put(iPos + i, GLState.doubleToInt(value[pos + i]));
      }
      return null;
   }

   @Override /* ValueStrategy */
   public final Object empty() {
      return null;
   }
}
