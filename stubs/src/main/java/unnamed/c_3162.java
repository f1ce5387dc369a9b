// Stand-in for the host: a game class (c_3162), only the members the project uses, written from its call sites.
package unnamed;

public class c_3162 {
	// 4096 four-bit values, two per byte, the even index in the low nibble
	private final byte[] data;

	public c_3162() {
		this(new byte[2048]);
	}

	public c_3162(byte[] a0) {
		this.data = a0;
	}

	public byte[] m_10103() {
		return data;
	}

	public int m_2109(int a0) {
		return data[a0 >> 1] >> ((a0 & 1) << 2) & 15;
	}

	public void m_5131(int a0, int a1) {
		int shift = (a0 & 1) << 2;
		data[a0 >> 1] = (byte) (data[a0 >> 1] & ~(15 << shift) | (a1 & 15) << shift);
	}
}
