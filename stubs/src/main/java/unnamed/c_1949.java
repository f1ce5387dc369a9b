// Stand-in for the host: a game class (c_1949), only the members the project uses, written from its call sites.
package unnamed;

public class c_1949 {
	// Rebuilds the structures of a chunk read from disk; the stand-in generates none.
	public void m_1828(c_1601 chunk, int x, int z) {
	}
}
