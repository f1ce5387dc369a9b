// Stand-in for the host: a game class (c_742), only the members the project uses, written from its call sites.
package unnamed;

public class c_742 extends RuntimeException {
	public c_742(String a0, Object[] a1) {
		super(a0);
	}
}
