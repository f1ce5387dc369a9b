// Stand-in for the host: a game class (c_1984), only the members the project uses, written from its call sites.
package unnamed;

public class c_1984 {
	public static c_1984 m_2110(Throwable a0, String a1) {
		return null;
	}

	public Object m_2272(String a0) {
		return null;
	}
}
