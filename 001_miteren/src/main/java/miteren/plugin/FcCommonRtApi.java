/*
 * Common runtime services for plugins: server start handlers, access to the running server,
 * queueing a chunk by world and x/z coordinates, and client-to-server message handlers keyed by
 * channel name.
 */
package miteren.plugin;

import net.minecraft.server.MinecraftServer;

import unnamed.c_14;
import unnamed.c_2895;
import unnamed.c_641;

/**
 * Common runtime API for FC plugins.
 *
 */
public interface FcCommonRtApi {
	void registerServerStartHandler(ServerStartHandler handler);

	MinecraftServer getServer();

	void queueChunk(c_641 world, int x, int z);

	void registerC2SPluginMessageHandler(String channelName, C2SPluginMessageHandler handler);

	interface C2SPluginMessageHandler {
		void onC2SPluginMessage(c_14 player, c_2895 data);
	}

	interface ServerStartHandler {
		void onServerStart(MinecraftServer server);
	}
}
