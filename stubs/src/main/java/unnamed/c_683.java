// Stand-in for the host: a game class (c_683), only the members the project uses, written from its call sites.
package unnamed;

public class c_683 {
	public boolean f_423;

	public c_683(int a0) {
	}

	public void m_324(int a0, c_2063 a1) {
	}
}
