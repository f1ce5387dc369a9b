// Stand-in for the host: a game class (c_2394), only the members the project uses, written from its call sites.
package unnamed;

public class c_2394 {
	public int getDimension() {
		return 0;
	}

	public boolean m_10131() {
		return false;
	}

	public M_9356 m_9356() {
		return null;
	}

	public static class M_9356 {
		public int m_7300() {
			return 0;
		}
	}

	public boolean m_9363(int a0, int a1) {
		return false;
	}
}
