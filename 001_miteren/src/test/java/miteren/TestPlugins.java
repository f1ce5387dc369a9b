package miteren;

import miteren.plugin.FcApi;
import miteren.plugin.FcCommonRtApi;
import miteren.plugin.FcCommonRtInitHandler;
import miteren.plugin.FcPlugin;

/** The plugins LaunchTest puts into a plugin jar; only loaded from there. */
public class TestPlugins {
	public static class Demo implements FcPlugin {
		public String getName() { return "demo"; }
		public Class getCommonRtInitHandlerClass() { return Handler.class; }
		public Class getClientRtInitHandlerClass() { return null; }
		public boolean init(FcApi api) {
			api.addTransformer("net.minecraft.server.MinecraftServer", (name, transformedName, data) -> {
				System.out.println("transformer saw " + name);
				return data;
			});
			return true;
		}
	}

	public static class Handler implements FcCommonRtInitHandler {
		public void init(FcCommonRtApi api) {
			api.registerServerStartHandler(server -> System.out.println("server started"));
			api.registerC2SPluginMessageHandler("test:channel", (player, data) -> {});
		}
		public void onInit() {}
	}

	public static class Broken implements FcPlugin {
		public String getName() { return "broken"; }
		public Class getCommonRtInitHandlerClass() { return null; }
		public Class getClientRtInitHandlerClass() { return null; }
		public boolean init(FcApi api) { throw new IllegalStateException("broken on purpose"); }
	}
}
