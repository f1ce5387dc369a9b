// Stand-in for the host: a game class (c_1005), only the members the project uses, written from its call sites.
package unnamed;

public class c_1005 extends c_1996 {
	public boolean isCreatureType(c_3031 a0, boolean a1) {
		return false;
	}

	public boolean m_2403() {
		return false;
	}

	public void m_2752(double a0, double a1, double a2, float a3, float a4) {
	}

	public void m_3276() {
	}

	public Object m_5991(Object a0, c_13 a1) {
		return null;
	}

	public int m_7784() {
		return 0;
	}

	public boolean m_7786() {
		return false;
	}

	public boolean m_8924() {
		return false;
	}
}
