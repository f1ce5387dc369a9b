// Stand-in for the host: a game class (c_201), only the members the project uses, written from its call sites.
package unnamed;

public class c_201 {
	public int m_10012() {
		return 0;
	}

	public c_2759 m_3958() {
		return null;
	}
}
