// Stand-in for the host: a game class (c_1184), only the members the project uses, written from its call sites.
package unnamed;

public class c_1184 {
	public c_1652 m_10686(int a0, int a1, int a2) {
		return null;
	}

	public void m_2771(c_2571 a0) {
	}

	public c_1652 m_4973(int a0) {
		return null;
	}

	public void m_7535(int a0, int a1, int a2, c_1652 a3) {
	}

	public int m_8181() {
		return 0;
	}

	public void m_831(byte[] a0, c_3162 a1, c_3162 a2) {
	}

	public void m_8437(c_2571 a0) {
	}

	public c_3162 m_9066(byte[] a0, c_3162 a1) {
		return null;
	}

	public void m_9468(int a0, c_1652 a1) {
	}
}
