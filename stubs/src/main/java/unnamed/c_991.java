// Stand-in for the host: a game class (c_991), only the members the project uses, written from its call sites.
package unnamed;

public class c_991 {
	public static c_991 f_7422;
	public static c_991 f_7485;
}
