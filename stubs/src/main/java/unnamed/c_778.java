// Stand-in for the host: a game class (c_778), only the members the project uses, written from its call sites.
package unnamed;

public class c_778 {
	public int f_11829;
	public c_2039.Flag f_3123 = new c_2039.Flag();
	public int f_5283;
}
