// Stand-in for the host: a game class (c_1810), only the members the project uses, written from its call sites.
package unnamed;

import java.util.Collection;

public class c_1810 {
	public String m_1401(Comparable a0) {
		return null;
	}

	public String m_501() {
		return null;
	}

	public Collection m_8202() {
		return null;
	}
}
