// Stand-in for the host: a game class (c_1000), only the members the project uses, written from its call sites.
package unnamed;

public interface c_1000 {
	default void m_3164(c_1381 a0) {
	}
}
