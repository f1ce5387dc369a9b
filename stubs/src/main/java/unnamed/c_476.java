// Stand-in for the host: a game class (c_476), only the members the project uses, written from its call sites.
package unnamed;

public class c_476 {
	public static c_476 f_3565;
	public static c_476 f_8479;
}
