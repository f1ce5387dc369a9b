// Stand-in for the host: a game class (c_1945), only the members the project uses, written from its call sites.
package unnamed;

public class c_1945 {
	public static c_1945 f_5532;

	public c_1945(c_920 a0, c_920 a1, c_920 a2, c_920 a3, c_920 a4, c_920 a5, c_920 a6, c_920 a7) {
	}
}
