// Stand-in for the host: a game class (c_14), only the members the project uses, written from its call sites.
package unnamed;

public class c_14 {
	public c_3178 f_9665;

	private final c_1684 connection = new c_1684();

	// The player's network connection.
	public c_1684 m_7350() {
		return connection;
	}
}
