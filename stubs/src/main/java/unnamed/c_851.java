// Stand-in for the host: a game class (c_851), only the members the project uses, written from its call sites.
package unnamed;

public class c_851 {
	public c_369 m_2461() {
		return null;
	}
}
