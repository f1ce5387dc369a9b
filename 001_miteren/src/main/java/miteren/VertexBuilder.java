package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

import unnamed.c_2063;
import unnamed.c_2509;
import unnamed.c_2568;
import unnamed.c_3296;
import unnamed.c_683;

/**
 * Builds vertices into one direct ByteBuffer with the int view f_2386 over it. In packed formats
 * writeOffset and vertexSize count ints (sizeShift 2), otherwise bytes (sizeShift 0), so the byte
 * position is always writeOffset << sizeShift.
 */
public class VertexBuilder {
	/**
	 * Must be re-taken whenever byteBuffer is replaced; ensureCapacity does so, and a copy of this
	 * field held elsewhere goes stale after growth.
	 */
	public IntBuffer f_2386;

	/**
	 * Writes i into the color slot of each of the last four vertices, oldest first.
	 */
	public void m_10637(int i) {
		for (int j = 4; j > 0; --j) {
			putColorAt(i, j);
		}
	}

	/**
	 * Throws if a batch is in progress. drawMode is kept as a byte, so m_4665 returns it unchanged
	 * only for 0..127.
	 */
	public void m_324(int drawMode, c_2063 format) {
		if (this.f_423) {
			throw new IllegalStateException("Already building!");
		} else {
			m_3163();
			this.colorDisabled = false;
			this.byteBuffer.clear();
			this.f_423 = true;
			this.drawMode = (byte) drawMode;
			setFormat(format);
		}
	}

	public int m_4665() {
		return this.drawMode;
	}

	public void m_8186(float x, float y, float z, int i) {
		int j = Constants2.packNormalBits(x, y, z);
		putColorAt(j, i);
	}

	/**
	 * Constants2.stride gives Integer.MIN_VALUE for unusable formats; otherwise its sign selects
	 * packed (>= 0) and its magnitude is vertexSize, e.g. -28 means unpacked with 28 bytes per
	 * vertex.
	 */
	private void setFormat(c_2063 fmt) {
		if (this.format == fmt) {
			return;
		}
		int stride;
		if ((stride = Constants2.stride(fmt)) == Integer.MIN_VALUE) {
			throw new IllegalArgumentException("invalid/incompatible vertex format: " + fmt);
		}
		this.format = fmt;
		this.packedFormat = stride >= 0;
		this.vertexSize = Math.abs(stride);
		this.sizeShift = (byte) (this.packedFormat ? 2 : 0);
	}

	public ByteBuffer m_1023() {
		return this.byteBuffer;
	}

	/**
	 * Forces the top byte to 0xFF, then stores at the color slot of the vertex vertexIdx steps
	 * back.
	 */
	private void putColorAt(int i, int vertex) {
		i |= 0xFF000000;
		// Byte-reversed when Platform.needsSwap is set; every direct color int write here does the
		// same.
		if (Platform.needsSwap)
			i = Integer.reverseBytes(i);
		f_2386.put(m_9658(vertex), i);
	}

	/**
	 * Components are expected in 0..1 and truncated: 1.0 gives 255, 0.5 gives 127.
	 */
	public VertexBuilder m_2262(float r, float g, float b, float a) {
		return m_4658((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
	}

	/**
	 * With color disabled nothing is written and the write position does not move.
	 */
	public VertexBuilder m_4658(int r, int g, int b, int a) {
		if (this.colorDisabled)
		{
			assert !this.format.m_2282();
		}
		else
		{
			if (this.packedFormat)
			{
				int color = Constants2.packColor(r, g, b, a);
				if (Platform.needsSwap) {
					color = Integer.reverseBytes(color);
				}
				f_2386.put(this.writeOffset++, color);

			}
			else
			{
				putColorBytes(r, g, b, a);
			}
		}

		return this;
	}

	public void m_9962() {
		this.colorDisabled = true;
	}

	public void m_7095(float x, float y, float z) {
		int normal = Constants2.packNormalBits(x, y, z);
		for (int i = 4; i > 0; --i)
			putColorAt(normal, i);
	   }

	public int m_9586() {
		return this.vertexCount;
	}

	/**
	 * index is an absolute int index, not a vertex count; alpha is fixed at 255.
	 */
	public void m_952(int index, int r, int g, int b) {
		int color = Constants2.packColor(r, g, b, 255);
		if (Platform.needsSwap) {
			color = Integer.reverseBytes(color);
		}
      	f_2386.put(index, color);
	}

	private int vertexCount;
	private double offsetX;
	private double offsetY;
	private int vertexSize;
	private boolean colorDisabled;
	private int elementIndex;
	private byte drawMode;
	public boolean f_423;
	private double offsetZ;
	private int writeOffset;
	private boolean packedFormat;
	private byte sizeShift;
	private c_2063 format;

	/**
	 * Packed only. writeOffset must sit on a vertex boundary, as m_10304 leaves it, for the four
	 * writes to land in the m_1146() element of the last four vertices.
	 */
	public void m_3570(float x, float y, float z) {
		if (this.packedFormat) {
			int normal = packNormal(x, y, z);
			int startIdx = this.writeOffset + (this.format.m_1146() >>> 2);
			// walk back over the last four vertices
			for (int i = -4; i < 0; ++i) {
				int vertexIdx = startIdx + i * this.vertexSize;
				this.f_2386.put(vertexIdx, normal);
			}
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Packed appends and advances. Unpacked skips f_4716 elements, requires an f_683 element, and
	 * writes at writeOffset + m_1146() without moving writeOffset.
	 */
	public VertexBuilder m_4027(float x, float y, float z) {
		if (this.packedFormat) {
			int normal = packNormal(x, y, z);
			this.f_2386.put(this.writeOffset++, normal);
		} else {

			c_2509 fe;
			c_2568 usage;
			do {
				fe = this.format.m_4671(this.elementIndex++);
				usage = fe.m_2191();
			} while (usage == c_2568.f_4716);

			if (usage != c_2568.f_683) {
				throw new UnsupportedOperationException();
			} else {
				int offset = this.writeOffset + this.format.m_1146();

				switch (fe.m_5545()) {
				case f_6396: // FLOAT
					this.byteBuffer.putFloat(offset, x);
					this.byteBuffer.putFloat(offset + 4, y);
					this.byteBuffer.putFloat(offset + 8, z);
					break;
				case f_10334: // UBYTE
					this.byteBuffer.put(offset, (byte) ((int) (x * 255F)));
					this.byteBuffer.put(offset + 1, (byte) ((int) (y * 255F)));
					this.byteBuffer.put(offset + 2, (byte) ((int) (z * 255F)));
					break;
				case f_11120: // BYTE
					this.byteBuffer.put(offset, (byte) ((int) (x * 127F)));
					this.byteBuffer.put(offset + 1, (byte) ((int) (y * 127F)));
					this.byteBuffer.put(offset + 2, (byte) ((int) (z * 127F)));
					break;
				case f_2999: // USHORT
					this.byteBuffer.putShort(offset, (short) ((int) (x * 65535F)));
					this.byteBuffer.putShort(offset + 2, (short) ((int) (y * 65535F)));
					this.byteBuffer.putShort(offset + 4, (short) ((int) (z * 65535F)));
					break;
				case f_9908: // SHORT
					this.byteBuffer.putShort(offset, (short) ((int) (x * 32767F)));
					this.byteBuffer.putShort(offset + 2, (short) ((int) (y * 32767F)));
					this.byteBuffer.putShort(offset + 4, (short) ((int) (z * 32767F)));
					break;
				case f_2165: // UINT
					this.byteBuffer.putInt(offset, (int) -x);
					this.byteBuffer.putInt(offset + 4, (int) -y);
					this.byteBuffer.putInt(offset + 8, (int) -z);
					break;
				case f_6519: // INT
					this.byteBuffer.putInt(offset, (int) (x * Integer.MAX_VALUE));
					this.byteBuffer.putInt(offset + 4, (int) (y * Integer.MAX_VALUE));
					this.byteBuffer.putInt(offset + 8, (int) (z * Integer.MAX_VALUE));
					break;
				default:
					throw new IllegalStateException();
				}
			}
		}
		return this;
	}

	public void m_3163() {
		this.vertexCount = 0;
		this.writeOffset = 0;
	}

	/**
	 * With color disabled the slot is set to -1 instead of blended.
	 */
	public void m_6543(float x, float y, float z, int vertexIdx) {
		int offset = m_9658(vertexIdx);
		int newNormal;

		if (this.colorDisabled) {
			newNormal = -1;
		} else {
			int curNormal = f_2386.get(offset);
			newNormal = Constants2.blendNormalAt(curNormal, x, y, z);
		}

		f_2386.put(offset, newNormal);
	}

	/**
	 * src must hold whole vertices; room for one more vertex is reserved past it. src is consumed
	 * and byteBuffer's position returns to 0.
	 */
	public void putBulkData(ByteBuffer src) {
		int remaining = src.remaining();

		if (remaining == 0) {
			return;
		}
		assert remaining % (this.vertexSize << this.sizeShift) == 0;
		ensureCapacity(remaining + (this.vertexSize << this.sizeShift));
		this.byteBuffer.position(this.writeOffset << this.sizeShift);
		this.byteBuffer.put(src);
		this.byteBuffer.position(0);
		this.writeOffset += remaining >>> this.sizeShift;
		this.vertexCount = this.writeOffset / this.vertexSize;
	}

	/**
	 * Ends the vertex: writeOffset jumps to the next vertex start whatever was written, elements
	 * restart at 0, and room for a full vertex is ensured.
	 */
	public void m_10304() {
		this.writeOffset = ++this.vertexCount * this.vertexSize;
		this.elementIndex = 0;
		ensureCapacity(this.vertexSize << this.sizeShift);
	}

	public void m_8923(float dx, float dy, float dz) {
		// vertexCount >>> 2 counts complete groups of four: 10 vertices give 2.
		Constants2.writeOffset(this.f_2386, (this.vertexCount >>> 2),
				this.vertexSize << this.sizeShift,
				dx + this.offsetX, dy + this.offsetY, dz + this.offsetZ);
	}

	/**
	 * Packed: block in the high 16 bits, sky in the low 16; block 240, sky 15 gives 0x00F0000F.
	 * Unpacked writes sky first, then block.
	 */
	public VertexBuilder m_8653(int block, int sky) {
		if (this.packedFormat) {
			int l = (block << 16) | (sky & 65535);
			this.f_2386.put(this.writeOffset++, l);
		} else {
			c_2509 fe;
			c_2568 usage;
			do {
				fe = this.format.m_4671(this.elementIndex++);
				usage = fe.m_2191();
			} while (usage == c_2568.f_4716);

			if (usage != c_2568.f_7930 || fe.m_7069() != 1) {
				throw new UnsupportedOperationException();
			} else {
				int offset = this.writeOffset + this.format.m_4505(1);

				switch (fe.m_5545()) {
				case f_6396: // FLOAT
					this.byteBuffer.putFloat(offset, sky);
					this.byteBuffer.putFloat(offset + 4, block);
					break;
				case f_10334: // UBYTE
				case f_11120: // BYTE
					this.byteBuffer.put(offset, (byte) sky);
					this.byteBuffer.put(offset + 1, (byte) block);
					break;
				case f_2999: // USHORT
				case f_9908: // SHORT
					this.byteBuffer.putShort(offset, (short) sky);
					this.byteBuffer.putShort(offset + 2, (short) block);
					break;
				case f_2165: // UINT
				case f_6519: // INT
					this.byteBuffer.putInt(offset, sky);
					this.byteBuffer.putInt(offset + 4, block);
					break;
				default:
					throw new IllegalStateException();
				}
			}
		}
		return this;
	}

	public void m_2652(double x, double y, double z) {
		this.offsetX = x;
		this.offsetY = y;
		this.offsetZ = z;
	}

	/**
	 * n is bytes needed past the write position. New size is the larger of that and min(double, +2
	 * MiB): 1 MiB grows to 2 MiB, 4 MiB to 6 MiB. Only written bytes are copied.
	 */
	private void ensureCapacity(int n) {
		int newLen = n + (this.writeOffset << this.sizeShift);
		int byteBufLen = this.byteBuffer.capacity();

		if (newLen <= byteBufLen) {
			return;
		} else {
			ByteBuffer newByteBuf = BufferUtils
					.createByteBuffer(Math.max(
							newLen, Math.min(byteBufLen << 1, byteBufLen + 2097152)));

			this.byteBuffer.position(0);
			this.byteBuffer.limit(this.writeOffset << this.sizeShift);
			newByteBuf.put(this.byteBuffer);
			newByteBuf.position(0);
			this.byteBuffer = newByteBuf;
			this.f_2386 = this.byteBuffer.asIntBuffer();
		}
	}

	/**
	 * Each axis scaled by 127 into a signed byte: x in bits 0-7, y 8-15, z 16-23, top byte 0; (0,
	 * -1, 0) gives 0x8100.
	 */
	private static int packNormal(float x, float y, float z) {
		return	(((int) (x * 127F)) & 255) |
						(((int) (y * 127F)) & 255) << 8 |
						(((int) (z * 127F)) & 255) << 16;
		}

	/**
	 * The limit covers ended vertices only, so one begun but not closed by m_10304 is left out.
	 */
	public void m_6747() {
		if (!f_423) {
			throw new IllegalStateException("Not building!");
		}
		f_423 = false;

		byteBuffer.position(0);
		byteBuffer.limit(vertexCount * vertexSize << sizeShift);
	}

	/**
	 * 2 - the shifts: adds m_7395() to the byte offset of the vertex vertexIdx back, then converts
	 * to an int index. Packed, vertexSize 7, writeOffset 28, vertexIdx 4 gives m_7395() >>> 2.
	 */
	public int m_9658(int vertexIdx) {
		return this.format.m_7395() +
				((this.writeOffset - vertexIdx * this.vertexSize) << this.sizeShift) >>> 2;
	}

	/**
	 * 2 - sizeShift binds before the shift, so packed divides by 1 and unpacked by 4; both work in
	 * ints. The int view's position is left after the data.
	 */
	public void m_2339(int[] input) {
		assert input.length % (this.vertexSize >>> 2 - this.sizeShift) == 0;
		this.ensureCapacity((input.length << 2) + (this.vertexSize << this.sizeShift));
		this.f_2386.position(this.writeOffset >>> 2 - this.sizeShift);
		this.f_2386.put(input);
		this.writeOffset += input.length << 2 - this.sizeShift;
		this.vertexCount = this.writeOffset / this.vertexSize;
	}

	/**
	 * Packed only: adds the offset-shifted delta to the first three floats of each of the last
	 * four vertices, summing in double before rounding to float.
	 */
	public void m_5472(double dx, double dy, double dz) {
		dx += offsetX;
		dy += offsetY;
		dz += offsetZ;

		if (this.packedFormat) {
			int startIdx;
			// walk back over the last four vertices
			for (int i = -4; i < 0; ++i) {

				startIdx = this.writeOffset + i * this.vertexSize;
				this.f_2386.put(startIdx,
						Float.floatToRawIntBits(
								(float) (Float.intBitsToFloat(this.f_2386.get(startIdx)) + dx)));
				this.f_2386.put(++startIdx,
						Float.floatToRawIntBits(
								(float) (Float.intBitsToFloat(this.f_2386.get(startIdx)) + dy)));
				this.f_2386.put(++startIdx,
						Float.floatToRawIntBits(
								(float) (Float.intBitsToFloat(this.f_2386.get(startIdx)) + dz)));
			}
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public void putColorRGBA(int i, int r, int g, int b, int a) {
		int i_ = Constants2.packColor(r, g, b, a);
		if (Platform.needsSwap)
			i_ = Integer.reverseBytes(i_);
		f_2386.put(i, i_);
	}

	/**
	 * Unpacked takes the next element without skipping f_4716 and writes at writeOffset with no
	 * element offset; non-float types truncate.
	 */
	public VertexBuilder m_2856(double x, double y, double z) {
		x += this.offsetX;
		y += this.offsetY;
		z += this.offsetZ;

		if (this.packedFormat) {
			int idx = this.writeOffset;
			this.f_2386.put(idx++, Float.floatToRawIntBits((float) x));
			this.f_2386.put(idx++, Float.floatToRawIntBits((float) y));
			this.f_2386.put(idx++, Float.floatToRawIntBits((float) z));
			this.writeOffset = idx;
		} else {
			c_2509 fe = this.format.m_4671(this.elementIndex++);

			if (fe.m_2191() != c_2568.f_1599) {
				throw new UnsupportedOperationException();
			} else {
				int offset = this.writeOffset;

				switch (fe.m_5545()) {
				case f_6396: // FLOAT
					this.byteBuffer.putFloat(offset, (float) x);
					this.byteBuffer.putFloat(offset + 4, (float) y);
					this.byteBuffer.putFloat(offset + 8, (float) z);
					break;
				case f_10334: // UBYTE
				case f_11120: // BYTE
					this.byteBuffer.put(offset, (byte) ((int) x));
					this.byteBuffer.put(offset + 1, (byte) ((int) y));
					this.byteBuffer.put(offset + 2, (byte) ((int) z));
					break;
				case f_2999: // USHORT
				case f_9908: // SHORT
					this.byteBuffer.putShort(offset, (short) ((int) x));
					this.byteBuffer.putShort(offset + 2, (short) ((int) y));
					this.byteBuffer.putShort(offset + 4, (short) ((int) z));
					break;
				case f_2165: // UINT
				case f_6519: // INT
					this.byteBuffer.putInt(offset, (int) x);
					this.byteBuffer.putInt(offset + 4, (int) y);
					this.byteBuffer.putInt(offset + 8, (int) z);
					break;
				default:
					throw new IllegalStateException();
				}
			}
		}
		return this;
	}

	/**
	 * writeOffset >>> (2 - sizeShift) is the written int count in either mode.
	 */
	public c_3296 m_7821() {
		final int[] intArray = new int[this.writeOffset >>> 2 - this.sizeShift];
		this.f_2386.position(0);
		this.f_2386.get(intArray);
		return new c_3296((c_683) (Object) this, intArray, this.format);
	}

	public c_2063 m_6677() {
		return format;
	}

	/**
	 * Scales 0..255 to each type's range: FLOAT divides by 255, USHORT and UINT repeat the byte
	 * (255 gives 0xFFFF, 0xFFFFFFFF); for INT, 255 overshoots and the float cast saturates at
	 * Integer.MAX_VALUE.
	 */
	private void putColorBytes(int r, int g, int b, int a) {
		c_2509 fe;
		c_2568 usage;
		do {
			fe = this.format.m_4671(this.elementIndex++);
			usage = fe.m_2191();
		} while (usage == c_2568.f_4716);

		if (usage != c_2568.f_1522) {
			throw new UnsupportedOperationException();
		} else {
			int offset = this.writeOffset + this.format.m_7395();

			switch (fe.m_5545()) {
			case f_6396: // FLOAT
				this.byteBuffer.putFloat(offset, r * 0.003921569F);
				this.byteBuffer.putFloat(offset + 4, g * 0.003921569F);
				this.byteBuffer.putFloat(offset + 8, b * 0.003921569F);
				this.byteBuffer.putFloat(offset + 12, a * 0.003921569F);
				break;
			case f_10334: // UBYTE
				this.byteBuffer.put(offset, (byte) r);
				this.byteBuffer.put(offset + 1, (byte) g);
				this.byteBuffer.put(offset + 2, (byte) b);
				this.byteBuffer.put(offset + 3, (byte) a);
				break;
			case f_11120: // BYTE
				this.byteBuffer.put(offset, (byte) (r * 0.49803922F));
				this.byteBuffer.put(offset + 1, (byte) (g * 0.49803922F));
				this.byteBuffer.put(offset + 2, (byte) (b * 0.49803922F));
				this.byteBuffer.put(offset + 3, (byte) (a * 0.49803922F));
				break;
			case f_2999: // USHORT
				this.byteBuffer.putShort(offset, (short) (r * 257));
				this.byteBuffer.putShort(offset + 2, (short) (g * 257));
				this.byteBuffer.putShort(offset + 4, (short) (b * 257));
				this.byteBuffer.putShort(offset + 6, (short) (a * 257));
				break;
			case f_9908: // SHORT
				this.byteBuffer.putShort(offset, (short) (r * 128.49803F));
				this.byteBuffer.putShort(offset + 2, (short) (g * 128.49803F));
				this.byteBuffer.putShort(offset + 4, (short) (b * 128.49803F));
				this.byteBuffer.putShort(offset + 6, (short) (a * 128.49803F));
				break;
			case f_2165: // UINT
				this.byteBuffer.putInt(offset, r * 16843009);
				this.byteBuffer.putInt(offset + 4, g * 16843009);
				this.byteBuffer.putInt(offset + 8, b * 16843009);
				this.byteBuffer.putInt(offset + 12, a * 16843009);
				break;
			case f_6519: // INT
				this.byteBuffer.putInt(offset, (int) (r * 8421505.0F));
				this.byteBuffer.putInt(offset + 4, (int) (g * 8421505.0F));
				this.byteBuffer.putInt(offset + 8, (int) (b * 8421505.0F));
				this.byteBuffer.putInt(offset + 12, (int) (a * 8421505.0F));
				break;
			default:
				throw new IllegalStateException();
			}
		}
	}

	/**
	 * Packed writes two floats and advances by 2. Unpacked needs the f_7930 element with m_7069()
	 * == 0; m_8653 uses the one with 1.
	 */
	public VertexBuilder m_3245(double u, double v) {
		if (this.packedFormat) {
			int idx = this.writeOffset;
			this.f_2386.put(idx++, Float.floatToRawIntBits((float) u));
			this.f_2386.put(idx++, Float.floatToRawIntBits((float) v));
			this.writeOffset = idx;
		} else {
			c_2509 fe;
			c_2568 usage;
			do {
				fe = this.format.m_4671(this.elementIndex++);
				usage = fe.m_2191();
			} while (usage == c_2568.f_4716);

			if (usage != c_2568.f_7930 || fe.m_7069() != 0) {
				throw new UnsupportedOperationException();
			} else {
				int offset = this.writeOffset + this.format.m_4505(0);

				switch (fe.m_5545()) {
				case f_6396: // FLOAT
					this.byteBuffer.putFloat(offset, (float) u);
					this.byteBuffer.putFloat(offset + 4, (float) v);
					break;
				case f_10334: // UBYTE
				case f_11120: // BYTE
					this.byteBuffer.put(offset, (byte) ((int) u));
					this.byteBuffer.put(offset + 1, (byte) ((int) v));
					break;
				case f_2999: // USHORT
				case f_9908: // SHORT
					this.byteBuffer.putShort(offset, (short) ((int) u));
					this.byteBuffer.putShort(offset + 2, (short) ((int) v));
					break;
				case f_2165: // UINT
				case f_6519: // INT
					this.byteBuffer.putInt(offset, (int) u);
					this.byteBuffer.putInt(offset + 4, (int) v);
					break;
				default:
					throw new IllegalStateException();
				}
			}
		}
		return this;
	}

	/**
	 * writeOffset is zeroed before the second capacity check so only the baked size counts.
	 */
	public void m_3342(c_3296 baked) {
		int[] input = baked.m_2395();
		this.ensureCapacity(baked.m_4765());
		this.writeOffset = 0;
		this.ensureCapacity((input.length << 2) + (this.vertexSize << this.sizeShift));
		this.f_2386.position(0);
		this.f_2386.put(input);
		this.writeOffset += input.length << 2 - this.sizeShift;
		this.vertexCount = this.writeOffset / this.vertexSize;
	}

	/**
	 * sz counts ints. Eight spare are added only while the total stays under 131072: 1000 gives
	 * 1008 ints, 4032 bytes.
	 */
	public VertexBuilder(int sz) {
		if (sz < 131064)
			sz += 8;
		byteBuffer = BufferUtils.createByteBuffer(sz << 2);
		f_2386 = byteBuffer.asIntBuffer();
	}

	/**
	 * Packed only: writes v0..v3 into the m_4505(1) element of the last four vertices, oldest
	 * first.
	 */
	public void m_3820(int v0, int v1, int v2, int v3) {
		if (this.packedFormat) {
			int idx = this.writeOffset - (vertexSize << 2) + (this.format.m_4505(1) >>> 2);
			this.f_2386.put(idx, v0);
			this.f_2386.put(idx += this.vertexSize, v1);
			this.f_2386.put(idx += this.vertexSize, v2);
			this.f_2386.put(idx += this.vertexSize, v3);
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public boolean isColorDisabled() {
		return this.colorDisabled;
	}

	private ByteBuffer byteBuffer;
}
