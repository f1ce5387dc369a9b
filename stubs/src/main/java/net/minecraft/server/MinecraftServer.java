// Stand-in for the host: the game's server class. Its main only prints the arguments it received.
package net.minecraft.server;

import java.util.Arrays;

public class MinecraftServer {
	public static void main(String[] args) {
		System.out.println("MinecraftServer.main " + Arrays.toString(args));
	}
}
