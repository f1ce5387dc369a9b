// Stand-in for the host: a game class (c_1397), only the members the project uses, written from its call sites.
package unnamed;

public class c_1397 {
	public void m_1027() {
	}

	public void m_1905(int a0, Object a1) {
	}

	public Object m_2138(int a0) {
		return null;
	}

	public Object m_4852(int a0) {
		return null;
	}

	public boolean m_5637(int a0) {
		return false;
	}
}
