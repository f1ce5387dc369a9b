// Stand-in for the host: a game class (c_152), only the members the project uses, written from its call sites.
package unnamed;

public class c_152 extends c_2214 {
	@Override
	public byte m_2475() {
		return 8;
	}

	private final String value;

	public c_152(String a0) {
		this.value = a0;
	}

	public String m_4850() {
		return value;
	}
}
