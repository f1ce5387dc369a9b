// Stand-in for the host: a game class (c_1976), only the members the project uses, written from its call sites.
package unnamed;

public class c_1976 {
	public static Object f_7329;
	public static Object f_8209;
}
