// Stand-in for the host: a game class (c_1373), only the members the project uses, written from its call sites.
package unnamed;

public class c_1373 {
	public static Object f_10005;
	public static Object f_7253;
}
