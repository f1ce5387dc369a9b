// Stand-in for the host: a game class (c_2235), only the members the project uses, written from its call sites.
package unnamed;

public class c_2235 {
	public c_1601 m_7424(int a0, int a1) {
		return null;
	}

	public c_1601 m_8392(int a0, int a1) {
		return null;
	}
}
