// Stand-in for the host: a game class (c_1480), only the members the project uses, written from its call sites.
package unnamed;

public interface c_1480 {
	default void m_3514(c_1360 a0) {
	}
}
