// Stand-in for the host: the mod loader's registry limits (read by reflection in the project).
package net.minecraftforge.registries;

public class GameData {
	private static final int MAX_BLOCK_ID = 4095;
}
