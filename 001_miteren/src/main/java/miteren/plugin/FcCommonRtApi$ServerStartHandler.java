package miteren.plugin;

import net.minecraft.server.MinecraftServer;

/**
 * Receives the server instance; registered via registerServerStartHandler.
 */
public interface FcCommonRtApi$ServerStartHandler {
	void onServerStart(MinecraftServer server);
}
