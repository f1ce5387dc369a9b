// Stand-in for the host: a game class (c_3157), only the members the project uses, written from its call sites.
package unnamed;

public class c_3157 {
	public c_3157(c_201 a0, Object a1) {
	}

	public boolean m_2729() {
		return false;
	}

	public Object m_2966() {
		return null;
	}

	public void m_4470(boolean a0) {
	}

	public c_201 m_8700() {
		return null;
	}

	public void m_8995(Object a0) {
	}
}
