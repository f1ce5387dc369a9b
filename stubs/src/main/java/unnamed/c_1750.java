// Stand-in for the host: a game class (c_1750), only the members the project uses, written from its call sites.
package unnamed;

public class c_1750 {
	public c_1750(c_1601 a0, int a1) {
	}
}
