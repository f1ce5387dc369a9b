// Stand-in for the host: a game class (c_3137), only the members the project uses, written from its call sites.
package unnamed;

public class c_3137 {
	public c_3137(c_2593 a0, c_150 a1) {
	}
}
