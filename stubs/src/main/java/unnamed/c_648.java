// Stand-in for the host: a game class (c_648), only the members the project uses, written from its call sites.
package unnamed;

public interface c_648 {
	default boolean m_109(c_150 a0) {
		return false;
	}

	default c_106 m_2606() {
		return null;
	}

	default int m_2835(c_150 a0, int a1) {
		return 0;
	}

	default c_1755 m_4997(c_150 a0) {
		return null;
	}

	default int m_5804(c_150 a0, c_2355 a1) {
		return 0;
	}

	default c_1652 m_766(c_150 a0) {
		return null;
	}

	default c_2738 m_9934(c_150 a0) {
		return null;
	}
}
