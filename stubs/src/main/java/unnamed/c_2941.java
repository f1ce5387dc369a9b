// Stand-in for the host: a game class (c_2941), only the members the project uses, written from its call sites.
package unnamed;

public interface c_2941 {
	default void m_464(c_314 a0) {
	}

	default c_2593 m_8300() {
		return null;
	}
}
