/*
 * Client-side Platform implementation. start clamps the render distance setting and reloads
 * Constants2, and beginPluginInit runs each registered plugin's client handler. The remaining
 * methods reach players, threads and the server through the client instance from c_2725.m_6120().
 * A static initializer picks the RenderBridge stored in hooks before any of these run. Chunk load
 * and unload events change Constants2's tracked set only while profiling is on.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;
import miteren.plugin.FcClientRtInitHandler;
import miteren.plugin.FcPlugin;

import java.util.Collection;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import com.google.common.primitives.Ints;

import unnamed.c_1601;
import unnamed.c_2180;
import unnamed.c_2250;
import unnamed.c_2428;
import unnamed.c_2593;
import unnamed.c_2725;
import unnamed.c_332;
import unnamed.c_479;

public final class ClientProxy implements Platform {
	public static RenderBridge hooks;

	@Override
	public void start() {
		boolean enabled = ModFlags.enabled;
		if (RemapHelper.isModAbsent(KnownCoreMod.OptiFine)) {
			// The configured limit is clamped into 16..256, so 300 becomes 256 and 8 becomes 16;
			// options.f_4867 is then lowered to it if larger, never raised.
			int size = Ints.constrainToRange(FcBootstrap.getConfig().client.maxRenderDistance, 16, 256);
			c_2428.f_7407.m_8517(size);
			c_2180 options = c_2725.m_6120().f_9757;
			if (options.f_4867 > size) options.f_4867 = size;
		}
		Constants2.reload();
	}

	@Override
	public void beginPluginInit() {
		// One ClientApiImpl is created lazily for the first plugin that has a handler class and
		// shared by all later ones; plugins without one are skipped.
		ClientApiImpl api = null;
		for (FcPlugin plugin : (List<FcPlugin>)ServiceRegistry.services) {
			try {
				Class cls = plugin.getClientRtInitHandlerClass();
				if (cls == null) continue;

				FcClientRtInitHandler h = (FcClientRtInitHandler)cls.getConstructor().newInstance();
				if (api == null) api = new ClientApiImpl();
				h.init(api);
			} catch (Throwable t) {
				throw new RuntimeException("Error invoking client rt init handler for plugin "+plugin.getName(), t);
			}
		}
	}

	static {
		// The bridge class is chosen by name from AssertionConfig.forgeDetected; a reflection
		// failure makes ClientProxy itself fail to initialize.
		try {
			if (!AssertionConfig.forgeDetected) {
				hooks = (RenderBridge)Class.forName("miteren.NoOpHooks").newInstance();
			} else {
				hooks = (RenderBridge)Class.forName("miteren.ForgeRenderBridge").newInstance();
			}
		} catch (ReflectiveOperationException ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	public c_332 getClientPlayer() {
		return c_2725.m_6120().f_11336;
	}

	@Override
	public boolean isClientThread() {
		return c_2725.m_6120().m_111();
	}

	@Override
	public Collection getPlayers(c_2593 world) {
		return world.f_5182 ? ((c_479)world.m_4298()).f_2621.values() : ((c_2250)world.m_4298()).m_393();
	}

	@Override
	public MinecraftServer getServer() {
		return c_2725.m_6120().m_1456();
	}

	@Override
	public void onChunkLoad(c_1601 e) {
		// Tracked only while profiling and the world's f_5182 is set; onChunkUnload mirrors this removal.
		if (ModFlags.profiling && e.m_8389().f_5182) {
			Constants2.addTracked(e);
		}
	}

	@Override
	public void onChunkUnload(c_1601 e) {
		if (ModFlags.profiling && e.m_8389().f_5182) {
			Constants2.removeTracked(e);
		}
	}

	@Override
	public boolean isServerThread() {
		MinecraftServer s = c_2725.m_6120().m_1456();
		// False when there is no server instance.
		if (s != null && s.m_111()) {
			return true;
		} else {
			return false;
		}
	}
}
