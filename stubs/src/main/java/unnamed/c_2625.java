// Stand-in for the host: a game class (c_2625), only the members the project uses, written from its call sites.
package unnamed;

public class c_2625 extends c_2214 {
	@Override
	public byte m_2475() {
		return 1;
	}

	private final byte value;

	public c_2625(byte a0) {
		this.value = a0;
	}

	public byte m_7204() {
		return value;
	}
}
