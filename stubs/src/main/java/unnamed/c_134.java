// Stand-in for the host: a game class (c_134), only the members the project uses, written from its call sites.
package unnamed;

public class c_134 {
	public c_2039.Flag f_10460 = new c_2039.Flag();
	public int f_11162;
	public int f_7854;
}
