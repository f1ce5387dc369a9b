// Stand-in for the host: a game class (c_1934), only the members the project uses, written from its call sites.
package unnamed;

public class c_1934 extends c_2214 {
	@Override
	public byte m_2475() {
		return 7;
	}

	private final byte[] value;

	public c_1934(byte[] a0) {
		this.value = a0;
	}

	public byte[] m_223() {
		return value;
	}
}
