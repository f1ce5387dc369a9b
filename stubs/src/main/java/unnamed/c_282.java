// Stand-in for the host: a game class (c_282), only the members the project uses, written from its call sites.
package unnamed;

public class c_282 {
	public static c_1755 f_4922;
}
