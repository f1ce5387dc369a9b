// Stand-in for the host: a game class (c_2250), only the members the project uses, written from its call sites.
package unnamed;

import java.util.Collection;

public class c_2250 extends c_2235 {
	public c_2593 f_4476;

	public Collection m_393() {
		return null;
	}
}
