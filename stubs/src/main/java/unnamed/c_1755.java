// Stand-in for the host: a game class (c_1755), only the members the project uses, written from its call sites.
package unnamed;

public class c_1755 {
	public int f_6255;
}
