// Stand-in for the host: a game class (c_2000), only the members the project uses, written from its call sites.
package unnamed;

import java.util.Random;
import java.util.Set;

public class c_2000 {
	public Object m_10203(Random a0) {
		return null;
	}

	public Set m_2440() {
		return null;
	}

	public boolean m_3719(Object a0) {
		return false;
	}

	public Object m_842(Object a0) {
		return null;
	}

	public void m_9065(Object a0, Object a1) {
	}
}
