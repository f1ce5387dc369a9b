// Stand-in for the host: a game class (c_3162), only the members the project uses, written from its call sites.
package unnamed;

public class c_3162 {
	public byte[] m_10103() {
		return null;
	}

	public int m_2109(int a0) {
		return 0;
	}

	public void m_5131(int a0, int a1) {
	}
}
