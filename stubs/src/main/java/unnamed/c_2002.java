// Stand-in for the host: a game class (c_2002), only the members the project uses, written from its call sites.
package unnamed;

public class c_2002 {
	public static c_2002 f_10214;
	public static c_2002 f_4117;
	public static c_2002 f_6598;
	public static c_2002 f_7029;
}
