// Stand-in for the host: a game class (c_332), only the members the project uses, written from its call sites.
package unnamed;

import net.minecraft.server.MinecraftServer;

public class c_332 extends c_1996 implements c_2941 {
	public int f_10563;
	public F_8507 f_8507 = new F_8507();
	public int f_8973;

	public double m_3828(double a0, int a1, double a2) {
		return 0.0D;
	}

	public Object m_4348() {
		return null;
	}

	public boolean m_5198() {
		return false;
	}

	public boolean m_5534() {
		return false;
	}

	public void m_7908() {
	}

	public MinecraftServer m_9793() {
		return null;
	}

	public static class F_8507 {
		public float f_11180;
		public float f_3389;
	}
}
