// Stand-in for the host: a game class (c_2509), only the members the project uses, written from its call sites.
package unnamed;

public class c_2509 {
	public c_2568 m_2191() {
		return null;
	}

	public M_5545 m_5545() {
		return null;
	}

	public enum M_5545 {
		f_6396, f_10334, f_11120, f_2999, f_9908, f_2165, f_6519
	}

	public int m_7069() {
		return 0;
	}
}
