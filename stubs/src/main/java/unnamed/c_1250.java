// Stand-in for the host: a game class (c_1250), only the members the project uses, written from its call sites.
package unnamed;

import java.util.Map;

public class c_1250 {
	public c_1250(c_1218 a0, Map a1) {
	}
}
