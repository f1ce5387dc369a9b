// Stand-in for the host: a game class (c_1861), only the members the project uses, written from its call sites.
package unnamed;

public class c_1861 {
	public c_2932 m_5332(c_1652 a0) {
		return null;
	}
}
