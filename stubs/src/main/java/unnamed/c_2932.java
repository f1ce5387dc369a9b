// Stand-in for the host: a game class (c_2932), only the members the project uses, written from its call sites.
package unnamed;

import java.util.List;
import javax.vecmath.Matrix4f;
import org.apache.commons.lang3.tuple.Pair;

public interface c_2932 {
	default Pair<? extends c_2932, Matrix4f> handlePerspective(c_3139 a0) {
		return null;
	}

	default c_1945 m_1457() {
		return null;
	}

	default c_543 m_2879() {
		return null;
	}

	default boolean m_3363() {
		return false;
	}

	default List m_6553(c_1652 a0, c_2355 a1, long a2) {
		return null;
	}

	default boolean m_7581() {
		return false;
	}

	default boolean m_9164() {
		return false;
	}

	default c_3024 m_9771() {
		return null;
	}
}
