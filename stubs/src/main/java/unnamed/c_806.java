// Stand-in for the host: a game class (c_806), only the members the project uses, written from its call sites.
package unnamed;

public class c_806 {
	public static c_806 f_189;

	public c_806(double a0, double a1, double a2) {
	}
}
