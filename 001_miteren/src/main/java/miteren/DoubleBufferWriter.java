/*
 * Writes values into a DoubleBuffer passed as the untyped argument, with one method for each kind
 * of value, and every method returns null. Each write leaves the buffer's position where it was.
 * Apart from the node read, each method first checks the remaining room and throws
 * BufferOverflowException if it is too small.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

class DoubleBufferWriter extends ValueStrategy {
	@Override
	final public Object applyFlag(boolean flag, Object a) {
		DoubleBuffer buf = (DoubleBuffer) a;
		boolean v = flag;
		if (1 > buf.remaining()) {
			throw new BufferOverflowException();
		}
		// This is an absolute put at the current position: true is stored as 1.0 and false as 0.0.
		buf.put(buf.position(), v ? 1 : 0);
		return null;
	}
	@Override
	final public Object apply(int value, Object a) {
		DoubleBuffer buf = (DoubleBuffer) a;
		int v = value;
		if (1 > buf.remaining()) {
			throw new BufferOverflowException();
		}
		buf.put(buf.position(), v);
		return null;
	}
	@Override
	@ApiExposed
	final public Object applyToNode(RenderState node, int index, Object a) {
		DoubleBuffer buf = (DoubleBuffer) a;
		// Starts a command for the node's program and appends the index and a count of at most 16,
		// which is cut further to the room left in the buffer.
		ByteBuffer bytes = GLState.beginCommand(node.programId,
				GLCommand.GL11_GET_DOUBLE_ARRAY, 12);
		bytes.putInt(index);
		bytes.putInt(Math.min(buf.remaining(), 16));
		// The index parameter is reused to save the position, because the relative bulk put below
		// advances it and the position is then restored.
		index = buf.position();
		buf.put((DoubleBuffer) GLState.awaitResult(GLState.submit(node.programId)));
		buf.position(index);
		return null;
	}
	@Override
	final public Object applyToArray(double[] value, int offset, Object a) {
		DoubleBuffer buf = (DoubleBuffer) a;
		int offs = offset;
		double[] v = value;
		int length;
		int index;
		// Exactly 16 doubles are always copied from offset, so the buffer needs 16 free slots; for
		// example, with 10 remaining it throws before anything is written.
		if ((length = 16) > buf.remaining()) {
			throw new BufferOverflowException();
		} else {
			index = buf.position();
			buf.put(v, offs, length);
			buf.position(index);
			return null;
		}
	}
	@Override
	final public Object applyRegion(int x, int y, int width, int height,
			Object a) {
		DoubleBuffer buf = (DoubleBuffer) a;
		int w = width;
		int h = height;
		int x0 = x;
		int y0 = y;
		if (4 > buf.remaining()) {
			throw new BufferOverflowException();
		}
		int index = buf.position();
		// The four values go into consecutive slots from the position: at position 5, x lands in
		// slot 5 and height in slot 8.
		buf.put(index, x0);
		buf.put(index + 1, y0);
		buf.put(index + 2, w);
		buf.put(index + 3, h);
		return null;
	}
	@Override
	final public Object empty() {
		return null;
	}
}
