// Stand-in for the host: a game class (c_2456), only the members the project uses, written from its call sites.
package unnamed;

public class c_2456 {
	public c_2456(Object a0, Object a1, long a2, float a3) {
	}
}
