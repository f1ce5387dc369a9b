// Stand-in for the host: a game class (c_1194), only the members the project uses, written from its call sites.
package unnamed;

public class c_1194 {
	public static void m_7290(Object a0, c_150 a1, c_1652 a2) {
	}
}
