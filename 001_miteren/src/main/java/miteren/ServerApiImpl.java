package miteren;

import miteren.plugin.FcCommonRtApi;

import net.minecraft.server.MinecraftServer;

import unnamed.c_2593;
import unnamed.c_641;

/** Implementation of the common runtime plugin API. */
final class ServerApiImpl implements FcCommonRtApi {

	@Override
	public final MinecraftServer getServer() {
		return Services.platform.getServer();
	}

	public ServerApiImpl() {}

	@Override
	public final void queueChunk(final c_641 world, final int x, final int z) {
		// world must be a c_2593, or the cast throws ClassCastException. The last argument is
		// always false here.
		PacketUtil.markChunkForLoad(Clock.getChunkRepository((c_2593) world), x, z, false);
	}

	@Override
	public final void registerServerStartHandler(final FcCommonRtApi.ServerStartHandler handler) {
		ServerStartRegistry.handlers.add(handler);
	}

	@Override
	public final void registerC2SPluginMessageHandler(final String channelName, final FcCommonRtApi.C2SPluginMessageHandler handler) {
		PluginChannelRegistry.registry.put(channelName, handler);
	}
}
