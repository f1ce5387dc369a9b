// Stand-in for the host: a game class (c_2342), only the members the project uses, written from its call sites.
package unnamed;

public class c_2342 {
	public static M_9520 m_9520() {
		return null;
	}

	public static class M_9520 {
		public void m_534() throws InterruptedException {
		}
	}
}
