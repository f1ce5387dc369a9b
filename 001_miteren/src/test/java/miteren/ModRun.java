package miteren;

import java.util.Collections;

import io.netty.buffer.Unpooled;
import miteren.plugin.FcApi;
import miteren.plugin.FcCommonRtApi;
import miteren.plugin.FcCommonRtInitHandler;
import miteren.plugin.FcPlugin;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.relauncher.Side;
import unnamed.c_14;
import unnamed.c_1601;
import unnamed.c_1642;
import unnamed.c_1684;
import unnamed.c_2571;
import unnamed.c_2593;
import unnamed.c_2895;
import unnamed.c_314;
import unnamed.c_3173;
import unnamed.c_3178;

/**
 * The mod behind its kept checks, run by ModRuntimeTest in a JVM of its own: the core step (whose jar
 * check skips a classes directory), a plugin as loadPlugins registers it, the host's start
 * (stub.ForgeStart), then a client connect, a player join, a channel registration and a plugin message.
 */
public class ModRun {
	public static class Plugin implements FcPlugin {
		public String getName() { return "run"; }
		public Class getCommonRtInitHandlerClass() { return Handler.class; }
		public Class getClientRtInitHandlerClass() { return null; }
		public boolean init(FcApi api) { return true; }
	}

	public static class Handler implements FcCommonRtInitHandler {
		public void init(FcCommonRtApi api) {
			api.registerServerStartHandler(server -> System.out.println("server start handler ran"));
			api.registerC2SPluginMessageHandler("run:channel", (player, data) -> System.out.println("c2s " + data.m_6042()));
		}
		public void onInit() { System.out.println("plugin onInit"); }
	}

	public static void main(String[] args) throws Exception {
		CoreBootstrap.init();
		ServiceRegistry.services.add(new Plugin());
		FeatureFlags.trackLoadedChunks = true;
		stub.ForgeStart.main(args);

		MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientConnectedToServerEvent(null));
		System.out.println("server start handlers: " + ServerStartRegistry.handlers.size());
		// what the patched game does when its server starts
		EngineBridge.initServer(new MinecraftServer());

		c_2593 world = new c_2593();
		MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Load(new c_1601(world, 0, 0), new c_1642()));
		System.out.println("tracked chunks: " + Decoder.chunks.loadedChunks(world).size());

		c_3178 player = new c_3178() {
			public void m_464(c_314 message) { System.out.println("to player: " + message.m_3737()); }
		};
		player.world = world;
		world.f_5182 = true;
		MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(player, world));

		c_1684 connection = new c_1684() {
			public void m_8697(c_3173 packet) { System.out.println("sent to client"); }
		};
		c_14 handler = new c_14() {
			public c_1684 m_7350() { return connection; }
		};
		MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.CustomPacketRegistrationEvent<c_14>(handler, Collections.singleton("miteren:main"), "REGISTER", Side.SERVER));
		FcNetworkHandler.handlePluginMessage(handler, new c_2895("run:channel", new c_2571(Unpooled.buffer())));

		for (int i = 0; i < 100 && !Services.registry.ready; i++) Thread.sleep(100);
		System.out.println("update check: " + Services.registry.mode);
	}
}
