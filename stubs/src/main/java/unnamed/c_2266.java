// Stand-in for the host: a game class (c_2266), only the members the project uses, written from its call sites.
package unnamed;

public class c_2266 {
	public static boolean m_8650(Object a0, c_641 a1, c_619 a2) {
		return false;
	}
}
