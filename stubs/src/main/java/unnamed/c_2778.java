// Stand-in for the host: a game class (c_2778), only the members the project uses, written from its call sites.
package unnamed;

public class c_2778 extends c_1996 {
	public boolean m_4429(boolean a0) {
		return false;
	}
}
