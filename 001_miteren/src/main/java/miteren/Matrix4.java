/*
 * Stores a stack of 4x4 matrices as doubles, 16 per level, with base marking where the current
 * matrix starts. toString prints the matrix at base as four rows. The copy constructor copies the
 * values and, for a shared source, the written part of its scratch buffer.
 */
package miteren;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A stack of 4x4 matrices stored in a {@code double} array.
 */
public final class Matrix4 {
	public boolean dirty;

	public static final ByteBuffer emptyBuffer;

	public final int stride;
	public ByteBuffer scratch = emptyBuffer;

	public final boolean shared;

	public double[] values;
	public final int offset;
	public int depth;
	public int base;

	public static final double[] identity = new double[16];

	static {
		emptyBuffer = ByteBuffer.allocate(0);
	}

	@Override
	public String toString() {
		final StringBuilder text = new StringBuilder(8 * 16);
		int byteOffset;

		for (int rowOffset = 0; rowOffset < 4; rowOffset++) {
			if (rowOffset != 0) {
				text.append('\n');
			}

			for (int columnOffset = 0; columnOffset < 4; columnOffset++) {
				if (columnOffset != 0) {
					text.append(' ');
				}

				// Column-major index, column * 4 + row: for example, row 1 column 2 reads
				// values[base + 9].
				byteOffset = (columnOffset << 2) + rowOffset;
				text.append(String.format("%.4f", values[base + byteOffset]));
			}
		}

		return text.toString();
	}

	public Matrix4(Matrix4 m) {
		// Copies max(base + 32, 128) values, capped at stride * 16; for example, stride 4 with
		// base 16 copies min(64, 128) = 64.
		this.values = Arrays.copyOf(m.values, Math.min(m.stride << 4, Math.max(m.base + 32, 128)));
		this.base = m.base;
		this.offset = m.offset;
		this.stride = m.stride;

		// A copy is always marked shared, unlike a stack built by the other constructor.
		this.shared = true;
		this.dirty = m.dirty;

		// After the copy, the source's scratch has its position back where it was and its limit
		// reset to capacity, so further writes append as before.
		if (m.shared && (m.scratch.position() > 0)) {
			this.scratch = ByteBuffer.allocate(m.scratch.position() + 512);

			m.scratch.flip();
			this.scratch.put(m.scratch);

			m.scratch.limit(m.scratch.capacity());
		}
	}

	public Matrix4(int offset, int stride) {
		if (stride <= 0) {
			throw new IllegalArgumentException();
		}

		this.offset = offset;
		this.stride = stride;

		shared = false;
		// Allocates room for at most 8 levels whatever the stride; stride 3 gives 48 doubles.
		values = new double[16 * Math.min(stride, 8)];

		GLState.initMatrix(this);
	}
}
