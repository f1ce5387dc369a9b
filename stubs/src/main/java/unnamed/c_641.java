// Stand-in for the host: a game class (c_641), only the members the project uses, written from its call sites.
package unnamed;

import java.util.Random;

public class c_641 extends c_2593 {
	public Object FCrm;
	public Random f_2256;

	// the thread the world is ticked on
	public Thread serverThread;

	// whether the caller runs on the world's thread
	public boolean m_111() {
		return Thread.currentThread() == serverThread;
	}

	public boolean m_345(c_3031 a0, c_2656 a1, c_619 a2) {
		return false;
	}

	public c_2656 m_375(c_3031 a0, c_619 a1) {
		return null;
	}

	public void m_6180(c_1005 a0) {
	}

	public long m_7743() {
		return 0L;
	}

	public boolean m_8344(c_150 a0) {
		return false;
	}

	public c_2235 m_8627() {
		return null;
	}
}
