// Stand-in for the host: a game class (c_89), only the members the project uses, written from its call sites.
package unnamed;

public class c_89 {
	public int f_3249;
	public int f_7301;
	public int f_8839;
	public int f_9768;
}
