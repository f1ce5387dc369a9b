// Stand-in for the host: a game class (c_3296), only the members the project uses, written from its call sites.
package unnamed;

public class c_3296 {
	private final int[] data;

	public c_3296(c_683 a0, int[] a1, c_2063 a2) {
		this.data = a1;
	}

	public int[] m_2395()  {
		return data;
	}

	public int m_4765() {
		return 0;
	}
}
