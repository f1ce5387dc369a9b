// Stand-in for the host: a game class (c_1639), only the members the project uses, written from its call sites.
package unnamed;

public class c_1639 {
	public static c_2759 m_5898(int a0) {
		return null;
	}

	public static int m_6565(c_2759 a0) {
		return 0;
	}
}
