// Stand-in for the host: a game class (c_1565), only the members the project uses, written from its call sites.
package unnamed;

public class c_1565 {
	public c_1565(Object a0, String a1) {
	}
}
