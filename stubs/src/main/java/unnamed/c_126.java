// Stand-in for the host: a game class (c_126), only the members the project uses, written from its call sites.
package unnamed;

public class c_126 {
	public boolean f_10011;
	public boolean f_10396;
	public boolean f_8260;
	public boolean f_86;
}
