// Stand-in for the host: a game class (c_39), only the members the project uses, written from its call sites.
package unnamed;

public class c_39 {
	public void m_5201(String a0) {
	}
}
