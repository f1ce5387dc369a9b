// Stand-in for the host: a game class (c_2063), only the members the project uses, written from its call sites.
package unnamed;

public class c_2063 {
	public int m_1146() {
		return 0;
	}

	public boolean m_2282() {
		return false;
	}

	public int m_4505(int a0) {
		return 0;
	}

	public c_2509 m_4671(int a0) {
		return null;
	}

	public int m_4946() {
		return 0;
	}

	public int m_7395() {
		return 0;
	}

	public int m_9719() {
		return 0;
	}
}
