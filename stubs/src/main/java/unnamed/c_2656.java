// Stand-in for the host: a game class (c_2656), only the members the project uses, written from its call sites.
package unnamed;

public class c_2656 {
	public Class f_7175;

	public c_1005 newInstance(c_2593 a0) {
		return null;
	}
}
