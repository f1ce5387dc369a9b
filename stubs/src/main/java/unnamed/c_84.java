// Stand-in for the host: a game class (c_84), only the members the project uses, written from its call sites.
package unnamed;

public class c_84 extends c_2214 {
	@Override
	public byte m_2475() {
		return 11;
	}

	private final int[] value;

	public c_84(int[] a0) {
		this.value = a0;
	}

	public int[] m_5695() {
		return value;
	}
}
