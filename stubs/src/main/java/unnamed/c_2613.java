// Stand-in for the host: a game class (c_2613), only the members the project uses, written from its call sites.
package unnamed;

public class c_2613 {
	public float f_10971;
	public float f_2601;
	public float f_2652;
	public float f_266;
}
