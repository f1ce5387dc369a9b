// Stand-in for the host: a game class (c_838), only the members the project uses, written from its call sites.
package unnamed;

public class c_838 extends c_2214 {
	@Override
	public byte m_2475() {
		return 5;
	}

	private final float value;

	public c_838(float a0) {
		this.value = a0;
	}

	public float m_1717() {
		return value;
	}
}
