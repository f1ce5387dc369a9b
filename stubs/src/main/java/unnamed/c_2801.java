// Stand-in for the host: a game class (c_2801), only the members the project uses, written from its call sites.
package unnamed;

public class c_2801 {
	public static void m_6019(c_1642 a0, c_2593 a1, c_1601 a2) {
	}

	public void m_92(c_1601 a0, c_2593 a1, c_1642 a2) {
	}
}
