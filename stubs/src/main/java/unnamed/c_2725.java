// Stand-in for the host: a game class (c_2725), only the members the project uses, written from its call sites.
package unnamed;

import net.minecraft.server.MinecraftServer;

public class c_2725 {
	private static final c_2725 instance = new c_2725();

	public static c_2725 m_6120() {
		return instance;
	}

	public c_332 f_11336;
	public F_6677 f_6677;

	public static class F_6677 {
		public void m_1398(c_1218 a0) {
		}
	}

	public c_2180 f_9757;

	public boolean m_111() {
		return false;
	}

	public MinecraftServer m_1456() {
		return null;
	}

	public c_1666 m_4064() {
		return null;
	}

	public c_572 m_4361() {
		return null;
	}

	public c_1318 m_4605() {
		return null;
	}
}
