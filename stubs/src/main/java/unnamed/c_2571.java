// Stand-in for the host: a game class (c_2571), only the members the project uses, written from its call sites.
package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

// The game's packet buffer is a ByteBuf: here one over the given buffer's bytes.
@SuppressWarnings("deprecation")
public class c_2571 extends DuplicatedByteBuf {
	public c_2571(ByteBuf a0) {
		super(a0);
	}

	// the byte count of a0 as a var-int
	public static int m_1229(int a0) {
		int size = 1;
		while ((a0 & -128) != 0) {
			a0 >>>= 7;
			size++;
		}
		return size;
	}

	// reads a var-int
	public int m_1638() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			byte b = readByte();
			value |= (b & 127) << shift;
			if ((b & 128) == 0) {
				return value;
			}
		}
	}

	// writes the length as a var-int, then the longs
	public void m_396(long[] a0) {
		m_8601(a0.length);
		for (long l : a0) {
			writeLong(l);
		}
	}

	// writes a var-int
	public void m_8601(int a0) {
		while ((a0 & -128) != 0) {
			writeByte(a0 & 127 | 128);
			a0 >>>= 7;
		}
		writeByte(a0);
	}
}
