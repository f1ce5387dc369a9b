// Stand-in for the host: a game class (c_2214), only the members the project uses, written from its call sites.
package unnamed;

public class c_2214 {
	// the tag's type id; each tag class returns its own
	public byte m_2475() {
		return 0;
	}
}
