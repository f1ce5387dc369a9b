// Stand-in for the host: a game class (c_543), only the members the project uses, written from its call sites.
package unnamed;

import java.util.Collection;
import java.util.function.Function;

public class c_543 {
	public Collection getDependencies() {
		return null;
	}

	public boolean hasCustomLoader(c_1360 a0, c_1218 a1) {
		return false;
	}

	public boolean load(c_1360 a0, c_1218 a1, Function a2) {
		return false;
	}

	public String m_4012() {
		return null;
	}

	public int m_4489() {
		return 0;
	}

	public int m_9880() {
		return 0;
	}
}
