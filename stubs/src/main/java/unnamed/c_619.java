// Stand-in for the host: a game class (c_619), only the members the project uses, written from its call sites.
package unnamed;

public class c_619 extends c_150 {
	public c_619() {
		super(0, 0, 0);
	}

	public c_619 m_1103(int a0, int a1, int a2) {
		this.x = a0;
		this.y = a1;
		this.z = a2;
		return this;
	}
}
