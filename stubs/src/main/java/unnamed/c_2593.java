// Stand-in for the host: a game class (c_2593), only the members the project uses, written from its call sites.
package unnamed;

import java.util.List;
import net.minecraft.server.MinecraftServer;

public class c_2593 implements c_648 {
	public static double MAX_ENTITY_RADIUS = 2.0D;
	public Object FCi;
	public List f_3101 = new java.util.ArrayList();
	public boolean f_5182;
	public List f_5403 = new java.util.ArrayList();
	public List f_5617 = new java.util.ArrayList();
	public boolean f_572;
	public List f_7435 = new java.util.ArrayList();
	public boolean f_8780;
	public Object f_9526;
	public c_2394 f_9711;

	public void m_10460(c_150 a0, c_1652 a1, c_1652 a2, int a3) {
	}

	public Object m_1173() {
		return null;
	}

	public c_150 m_1505() {
		return null;
	}

	public c_106 m_2606() {
		return null;
	}

	public float m_2760() {
		return 0.0F;
	}

	public int m_2835(c_150 a0, int a1) {
		return 0;
	}

	public boolean m_388(c_1996 a0) {
		return false;
	}

	public c_2235 m_4298() {
		return null;
	}

	public void m_4390(int a0, int a1, int a2, int a3, int a4, int a5) {
	}

	public c_1755 m_4997(c_150 a0) {
		return null;
	}

	public void m_5465(c_150 a0, c_2224 a1, int a2, int a3) {
	}

	public int m_5804(c_150 a0, c_2355 a1) {
		return 0;
	}

	public Object m_6056() {
		return null;
	}

	public Object m_6309(c_150 a0) {
		return null;
	}

	public c_2674 m_7128() {
		return null;
	}

	public c_1601 m_7530(int a0, int a1) {
		return null;
	}

	public long m_7743() {
		return 0L;
	}

	public MinecraftServer server;

	public MinecraftServer m_8704() {
		return server;
	}

	public Object m_9195() {
		return null;
	}

	public c_2738 m_9934(c_150 a0) {
		return null;
	}
}
