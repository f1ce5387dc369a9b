// Stand-in for the host: a game class (c_2685), only the members the project uses, written from its call sites.
package unnamed;

public class c_2685 extends RuntimeException {
	public c_2685(c_1984 a0) {
	}
}
