// Stand-in for the host: a game class (c_2812), only the members the project uses, written from its call sites.
package unnamed;

public class c_2812 {
	public Object m_320() {
		return null;
	}

	public Object m_5504() {
		return null;
	}
}
