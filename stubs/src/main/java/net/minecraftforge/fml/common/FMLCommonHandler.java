// Stand-in for the host: the mod loader's common handler; it knows the side it runs on (client
// when the game's client main class can be loaded) and holds the data fixer.
package net.minecraftforge.fml.common;

import net.minecraftforge.fml.relauncher.Side;
import unnamed.c_1642;

public class FMLCommonHandler {
	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

	private final DataFixer dataFixer = new DataFixer();

	public static FMLCommonHandler instance() {
		return INSTANCE;
	}

	public Side getSide() {
		try {
			Class.forName("net.minecraft.client.main.Main", false, FMLCommonHandler.class.getClassLoader());
			return Side.CLIENT;
		} catch (ClassNotFoundException e) {
			return Side.SERVER;
		}
	}

	public DataFixer getDataFixer() {
		return dataFixer;
	}

	// Writes the version data of the registered data fixes into saved data; none are registered here.
	public static class DataFixer {
		public void writeVersionData(c_1642 data) {
		}

		// Runs the data of the given type through the registered fixes and returns it.
		public c_1642 m_4978(Object type, c_1642 data) {
			return data;
		}
	}
}
