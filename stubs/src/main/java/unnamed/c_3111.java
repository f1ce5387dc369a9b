// Stand-in for the host: a game class (c_3111), only the members the project uses, written from its call sites.
package unnamed;

public class c_3111 extends c_2214 {
	@Override
	public byte m_2475() {
		return 3;
	}

	private final int value;

	public c_3111(int a0) {
		this.value = a0;
	}

	public int m_6205() {
		return value;
	}
}
