// Stand-in for the host: a game class (c_463), only the members the project uses, written from its call sites.
package unnamed;

public class c_463 extends c_2214 {
	@Override
	public byte m_2475() {
		return 2;
	}

	private final short value;

	public c_463(short a0) {
		this.value = a0;
	}

	public short m_1034() {
		return value;
	}
}
