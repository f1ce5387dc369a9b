// Stand-in for the host: a game class (c_886), only the members the project uses, written from its call sites.
package unnamed;

public class c_886 {
	public c_150 f_5423;
	public int f_6413;
	private final c_2224 block;

	public c_886(c_150 a0, c_2224 a1) {
		this.f_5423 = a0;
		this.block = a1;
	}

	public void m_2728(long a0) {
	}

	public void m_4050(int a0) {
	}

	public c_2224 m_8772() {
		return block;
	}
}
