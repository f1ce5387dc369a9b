package miteren.plugin;

import net.minecraft.server.MinecraftServer;

import unnamed.c_641;

/**
 * Common runtime API for FC plugins.
 *
 */
public interface FcCommonRtApi {
	/**
	 * Chunks are queued by world and x, z coordinates; C2S handlers are keyed by channel name.
	 */
	void registerServerStartHandler(FcCommonRtApi$ServerStartHandler handler);

	MinecraftServer getServer();

	void queueChunk(c_641 world, int x, int z);

	void registerC2SPluginMessageHandler(String channelName, FcCommonRtApi$C2SPluginMessageHandler handler);
}
