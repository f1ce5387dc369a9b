// Stand-in for the host: a game class (c_446), only the members the project uses, written from its call sites.
package unnamed;

public class c_446 {
	public int f_4718;
}
