// Stand-in for the host: a game class (c_2428), only the members the project uses, written from its call sites.
package unnamed;

public class c_2428 {
	public static F_7407 f_7407;

	public static class F_7407 {
		public void m_8517(int a0) {
		}
	}
}
