// Stand-in for the host: a game class (c_1652), only the members the project uses, written from its call sites.
package unnamed;

import java.util.List;

public interface c_1652 {
	default boolean doesSideBlockRendering(c_648 a0, c_150 a1, c_2355 a2) {
		return false;
	}

	default int getLightOpacity(c_648 a0, c_150 a1) {
		return 0;
	}

	default int getLightValue(c_648 a0, c_150 a1) {
		return 0;
	}

	default boolean isSideSolid(c_648 a0, c_150 a1, c_2355 a2) {
		return false;
	}

	default c_1652 m_10350(c_1810 a0, Comparable a1) {
		return null;
	}

	default boolean m_1894(c_648 a0, c_150 a1, c_2355 a2) {
		return false;
	}

	default int m_1987() {
		return 0;
	}

	default c_2224 m_2321() {
		return null;
	}

	default c_2002 m_5781() {
		return null;
	}

	default c_568 m_6778() {
		return null;
	}

	default boolean m_7019() {
		return false;
	}

	default boolean m_7503() {
		return false;
	}

	default int m_7563() {
		return 0;
	}

	default boolean m_779() {
		return false;
	}

	default c_1652 m_8368(c_648 a0, c_150 a1) {
		return null;
	}

	default void m_8879(c_2593 a0, c_150 a1, c_1816 a2, List a3, c_1996 a4, boolean a5) {
	}

	default int m_9236(c_648 a0, c_150 a1, c_2355 a2) {
		return 0;
	}

	default boolean m_9985() {
		return false;
	}
}
