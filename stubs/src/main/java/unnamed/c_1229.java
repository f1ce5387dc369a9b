// Stand-in for the host: a game class (c_1229), only the members the project uses, written from its call sites.
package unnamed;

public class c_1229 {
	public static Object m_8682(Class a0) {
		return null;
	}
}
