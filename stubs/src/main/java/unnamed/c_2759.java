// Stand-in for the host: a game class (c_2759), only the members the project uses, written from its call sites.
package unnamed;

public class c_2759 {
	public Object m_10748(c_2571 a0) {
		return null;
	}

	public c_201 m_2011(int a0) {
		return null;
	}

	public void m_8372(c_2571 a0, Object a1) {
	}
}
