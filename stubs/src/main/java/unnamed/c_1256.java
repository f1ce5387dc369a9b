// Stand-in for the host: a game class (c_1256), only the members the project uses, written from its call sites.
package unnamed;

public class c_1256 {
	public static c_2224 f_10190;
	public static c_2224 f_7856;
}
