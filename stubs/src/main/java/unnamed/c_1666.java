// Stand-in for the host: a game class (c_1666), only the members the project uses, written from its call sites.
package unnamed;

public class c_1666 {
	public int m_43(c_1652 a0, c_648 a1, c_619 a2, int a3) {
		return 0;
	}
}
