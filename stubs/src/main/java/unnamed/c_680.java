// Stand-in for the host: a game class (c_680), only the members the project uses, written from its call sites.
package unnamed;

public class c_680 {
	public c_680(int a0, boolean a1) {
	}

	public c_3162 m_10059() {
		return null;
	}

	public int m_1861(int a0, int a1, int a2) {
		return 0;
	}

	public void m_2236() {
	}

	public void m_2594(c_3162 a0) {
	}

	public int m_4639(int a0, int a1, int a2) {
		return 0;
	}

	public c_1652 m_4998(int a0, int a1, int a2) {
		return null;
	}

	public c_1184 m_5445() {
		return null;
	}

	public void m_6981(int a0, int a1, int a2, int a3) {
	}

	public void m_7401(c_3162 a0) {
	}

	public c_3162 m_76() {
		return null;
	}

	public int m_8324() {
		return 0;
	}

	public void m_9391(int a0, int a1, int a2, int a3) {
	}
}
