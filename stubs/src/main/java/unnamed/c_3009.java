// Stand-in for the host: a game class (c_3009), only the members the project uses, written from its call sites.
package unnamed;

public class c_3009 {
	public static boolean f_2583;
}
