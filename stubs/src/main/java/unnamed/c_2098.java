// Stand-in for the host: a game class (c_2098), only the members the project uses, written from its call sites.
package unnamed;

public class c_2098 {
	public c_2098(int a0, short[] a1, c_1601 a2) {
	}
}
