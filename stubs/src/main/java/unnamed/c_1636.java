// Stand-in for the host: a game class (c_1636), only the members the project uses, written from its call sites.
package unnamed;

import net.minecraft.server.MinecraftServer;

public class c_1636 {
	public String m_1598(c_2941 a0) {
		return null;
	}

	public void m_321(MinecraftServer a0, c_2941 a1, String[] a2) {
	}

	public boolean m_334(MinecraftServer a0, c_2941 a1) {
		return false;
	}

	public String m_956() {
		return null;
	}
}
