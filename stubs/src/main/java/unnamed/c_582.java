// Stand-in for the host: a game class (c_582), only the members the project uses, written from its call sites.
package unnamed;

public class c_582 extends c_2214 {
	@Override
	public byte m_2475() {
		return 4;
	}

	private final long value;

	public c_582(long a0) {
		this.value = a0;
	}

	public long m_6454() {
		return value;
	}
}
