package miteren;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.LaunchContext;
import miteren.launch.Launcher;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/**
 * The callback FcBootstrap.init names; the launcher calls it once every URL is added.
 */
public final class LaunchCallback {
	private static final MethodType MAIN_TYPE = MethodType.methodType(void.class, String[].class);

	/**
	 * Loads the plugins, registers the property store and sets the context's handle to one that
	 * runs the game main.
	 */
	public static void start(LaunchContext ctx) throws ReflectiveOperationException {
		PluginLoader.loadPlugins(FcBootstrap.getGameDir());
		PropertyRegistry.properties.register(ctx);

		MethodHandle gameMain = MethodHandles.publicLookup().findStatic(Class.forName(ctx.mainClass, true, Launcher.getClassLoader()), "main", MAIN_TYPE);
		MethodHandle runGame = MethodHandles.lookup().findStatic(LaunchCallback.class, "runGame", MethodType.methodType(void.class, MethodHandle.class, String[].class));
		ctx.handle = MethodHandles.insertArguments(runGame, 0, gameMain);
	}

	/**
	 * Runs the game main on a LaunchThread, which runs the core init first, and waits for it.
	 */
	private static void runGame(MethodHandle gameMain, String[] args) throws InterruptedException {
		LaunchThread thread = new LaunchThread(gameMain, args);
		LaunchThread.current = thread;
		thread.start();
		thread.join();
	}
}
