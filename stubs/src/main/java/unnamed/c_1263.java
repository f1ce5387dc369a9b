// Stand-in for the host: a game class (c_1263), only the members the project uses, written from its call sites.
package unnamed;

public class c_1263 extends RuntimeException {
	public c_1263(String a0, Object[] a1) {
		super(a0);
	}
}
