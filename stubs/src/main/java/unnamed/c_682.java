// Stand-in for the host: a game class (c_682), only the members the project uses, written from its call sites.
package unnamed;

public class c_682 extends c_1218 {
	public c_682(String a0) {
		super((String) null);
	}
}
