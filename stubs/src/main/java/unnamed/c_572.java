// Stand-in for the host: a game class (c_572), only the members the project uses, written from its call sites.
package unnamed;

public class c_572 {
	public void m_1652(c_1480 a0) {
	}

	public M_6703 m_6703(c_1218 a0) {
		return null;
	}

	public static class M_6703 {
		public java.io.InputStream m_5361() {
			return null;
		}
	}
}
