// Stand-in for the host: a game class (c_479), only the members the project uses, written from its call sites.
package unnamed;

import java.util.Map;

public class c_479 extends c_2235 {
	public Map f_2621 = new java.util.HashMap();
}
