// Stand-in for the host: a game class (c_3031), only the members the project uses, written from its call sites.
package unnamed;

public class c_3031 {
	public static c_3031[] values() {
		return new c_3031[0];
	}

	public int m_1406() {
		return 0;
	}

	public Class m_652() {
		return null;
	}

	public boolean m_7628() {
		return false;
	}

	public boolean m_8681() {
		return false;
	}
}
