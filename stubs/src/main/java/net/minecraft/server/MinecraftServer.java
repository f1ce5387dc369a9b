// Stand-in for the host: the game's server class. Its main only prints the arguments it received;
// the other members are the ones the project uses, with plain default values.
package net.minecraft.server;

import java.util.Arrays;
import java.util.concurrent.Executor;

import unnamed.c_641;

public class MinecraftServer {
	public boolean f_9337;
	public Executor FCe;
	// the thread the server runs on: the one that created it
	private final Thread serverThread = Thread.currentThread();

	private final M_4090 playerList = new M_4090();

	public static void main(String[] args) {
		System.out.println("MinecraftServer.main " + Arrays.toString(args));
	}

	public boolean m_111() {
		return false;
	}

	public boolean m_1537() {
		return false;
	}

	public boolean m_3585() {
		return false;
	}

	public void m_8333() {
	}

	public c_641 m_8051(int a0) {
		return null;
	}

	public M_4090 m_4090() {
		return playerList;
	}

	public static class M_4090 {
		public int m_1629() {
			return 0;
		}

		public boolean m_283(Object a0) {
			return false;
		}
	}
}
