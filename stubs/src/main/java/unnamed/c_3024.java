// Stand-in for the host: a game class (c_3024), only the members the project uses, written from its call sites.
package unnamed;

import java.util.List;

public class c_3024 {
	public static c_3024 f_10560;

	public c_3024(List a0) {
	}
}
