// Stand-in for the host: a game class (c_81), only the members the project uses, written from its call sites.
package unnamed;

public class c_81 {
	public float f_2369;
	public float f_5206;
	public c_2039.Flag f_6338 = new c_2039.Flag();
}
