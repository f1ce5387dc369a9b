// Stand-in for the host: a game class (c_1684), only the members the project uses, written from its call sites.
package unnamed;

public class c_1684 {
	public int FCp;

	public void m_8697(c_3173 a0) {
	}
}
