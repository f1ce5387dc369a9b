// Stand-in for the host: a game class (c_293), only the members the project uses, written from its call sites.
package unnamed;

public class c_293 {
	public static long m_6359(int a0, int a1) {
		return 0L;
	}
}
