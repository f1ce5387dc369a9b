// Stand-in for the host: a game class (c_1789), only the members the project uses, written from its call sites.
package unnamed;

public class c_1789 {
	public static long m_3021(int a0, int a1, int a2) {
		return 0L;
	}

	public static long m_5610(c_619 a0) {
		return 0L;
	}
}
