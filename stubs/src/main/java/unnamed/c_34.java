// Stand-in for the host: a game class (c_34), only the members the project uses, written from its call sites.
package unnamed;

public class c_34 {
	public c_2039.Flag f_2520 = new c_2039.Flag();
	public int f_9492;
	public float f_9567;
}
