// Stand-in for the host: a game class (c_3173), only the members the project uses, written from its call sites.
package unnamed;

public class c_3173 {
	public c_3173(String a0, c_2571 a1) {
	}
}
