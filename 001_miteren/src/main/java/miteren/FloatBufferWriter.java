/*
 * Writes values into a FloatBuffer passed in as the target and leaves the buffer's position where
 * it was. Each local write checks remaining first and throws BufferOverflowException when too few
 * slots are left, then uses absolute puts; every method returns null. applyToNode instead fetches
 * its floats with a GL command on the state's BufferWriter and copies the reply in.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

class FloatBufferWriter extends ValueStrategy {

	public FloatBufferWriter() {}

	@Override
	public final Object empty() {
		return null;
	}

	@Override
	public final Object apply(final int value, final Object target) {
		final FloatBuffer output = (FloatBuffer) target;
		if (1 > output.remaining()) {
			throw new BufferOverflowException();
		}
		// The int is widened to float, so magnitudes above 2^24 can lose low bits; for example,
		// 16777217 is stored as 16777216.
		output.put(output.position(), value);
		return null;
	}

	@Override
	public final Object applyRegion(final int x, final int y, final int z, final int width, final Object target) {
		final FloatBuffer output = (FloatBuffer) target;
		if (4 > output.remaining()) {
			throw new BufferOverflowException();
		}
		final int p = output.position();
		output.put(p, x);
		output.put(p + 1, y);
		output.put(p + 2, z);
		output.put(p + 3, width);
		return null;
	}

	@Override
	public final Object applyToArray(final double[] array, final int offset, final Object target) {
		final FloatBuffer output = (FloatBuffer) target;
		// Exactly 16 doubles starting at offset are narrowed to float, so the array needs at least
		// offset + 16 elements, or the loop throws after some slots are already written.
		if (16 > output.remaining()) {
			throw new BufferOverflowException();
		}
		final int p = output.position();
		for (int i = 0; i < 16; ++i) {
			output.put(p + i, (float) (array[offset + i]));
		}
		return null;
	}

	@Override
	public final Object applyFlag(final boolean value, final Object target) {
		final FloatBuffer output = (FloatBuffer) target;
		if (1 > output.remaining()) {
			throw new BufferOverflowException();
		}
		output.put(output.position(), value ? 1.0F : 0.0F);
		return null;
	}

	@Override
	@ApiExposed
	public final Object applyToNode(final RenderState state, final int offset, final Object target) {
		final FloatBuffer output = (FloatBuffer) target;
		final BufferWriter buffer = state.programId;
		final ByteBuffer input = GLState.beginCommand(buffer, GLCommand.GL11_GET_FLOAT_ARRAY, 12);
		// Two ints follow, the offset and a count capped at 16; for example, 20 remaining slots
		// request 16 and 9 remaining request 9.
		input.putInt(offset);
		input.putInt(Math.min(output.remaining(), 16));
		final int p = output.position();
		output.put((FloatBuffer) GLState.awaitResult(GLState.submit(buffer)));
		// The relative put above advanced the position, and restoring it matches the other
		// methods; that put throws if the reply holds more floats than remain.
		output.position(p);
		return null;
	}
}
