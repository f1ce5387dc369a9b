// Stand-in for the host: a game class (c_1318), only the members the project uses, written from its call sites.
package unnamed;

public class c_1318 {
	public c_1861 m_1368() {
		return null;
	}

	public void m_5204(c_1652 a0, c_619 a1, c_648 a2, c_683 a3) {
	}
}
