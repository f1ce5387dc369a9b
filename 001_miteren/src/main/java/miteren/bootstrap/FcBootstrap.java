/*
 * Reads the game directory from the launch arguments, loads the tweak config, then wires filters
 * and a transformer into the transforming class loader before returning the name of the start
 * entry point. init must run first, since it sets the static gameDir and config that getGameDir
 * and getConfig return, both null until then. loadConfig loads a bundled default ini, then the
 * user's ini under gameDir/config, and writes defaults back to that file when needed.
 */
package miteren.bootstrap;

import miteren.ClassTransformerPipeline;
import miteren.BytecodeUtil;
import miteren.ConfigException;
import miteren.ExclusionFilter;
import miteren.ExclusionFilter2;
import miteren.LwjglTransformFilter;
import miteren.TransformerEntry;
import miteren.TreeNode;
import miteren.TriState;
import miteren.TweakConfig;
import miteren.launch.ClassLoaderUtils;
import miteren.launch.LaunchContext;
import miteren.launch.Launcher;
import miteren.launch.TransformingClassLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FcBootstrap {
	private static TweakConfig config;
	private static Path gameDir;

	public static String init(LaunchContext ctx) {
		// Aborts unless this class was loaded by TransformingClassLoader.
		if (!(FcBootstrap.class.getClassLoader() instanceof TransformingClassLoader)) throw new IllegalStateException("invalid classloader setup");

		String gameDirArg = null;

		// Only the first --gameDir is used, in either "--gameDir=path" or "--gameDir path" form; a
		// trailing "--gameDir" with no value is ignored.
		for (int i = 0; i < ctx.args.size(); i++) {
			String arg;

			if ((arg = ctx.args.get(i)).startsWith("--gameDir=")) {
				// 10 is the length of "--gameDir=", so "--gameDir=/x" yields "/x".
				gameDirArg = arg.substring(10);
				break;
			} else if (arg.equals("--gameDir") && i + 1 < ctx.args.size()) {
				gameDirArg = ctx.args.get(i + 1);
				break;
			}
		}

		if (gameDirArg == null) gameDirArg = ".";
		gameDir = Paths.get(gameDirArg).toAbsolutePath();
		config = loadConfig(gameDir);

		// Quirks are disabled before any filter below is installed.
		for (String quirk : config.disabledQuirks) {
			BytecodeUtil.disableQuirk(quirk);
		}

		TransformingClassLoader loader = Launcher.getClassLoader();
		ClassLoaderUtils.setFilter(loader, new ExclusionFilter2());
		loader.addTransformer(new TransformerEntry());

		// This filter is installed with true before finishSetup, the later two with false after
		// it.
		BytecodeUtil.installFilter(new ExclusionFilter(), true);
		BytecodeUtil.finishSetup();

		BytecodeUtil.installFilter(new LwjglTransformFilter(), false);
		BytecodeUtil.installFilter(new ClassTransformerPipeline(), false);

		return "miteren.LaunchCallback.start";
	}

	public static Path getGameDir() {
		return gameDir;
	}

	private static final TweakConfig loadConfig(Path gameDir) {
		// The codec is registered before any tree is loaded into the config, so TriState values
		// can be read.
		BytecodeUtil.registerCodec(TriState.class, TriState.DEFAULT_CODEC);

		TweakConfig config = new TweakConfig();

		try {
			// Bundled defaults are loaded first, so values from the user file loaded next override
			// them.
			TreeNode defaultTree = BytecodeUtil.readResource(FcBootstrap.class.getClassLoader(), "miteren/config.ini");
			BytecodeUtil.loadInto(defaultTree, config);
			Path configPath = gameDir.resolve("config").resolve("miteren.ini");

			if (Files.exists(configPath)) {
				TreeNode tree = BytecodeUtil.readFile(configPath);
				BytecodeUtil.loadInto(tree, config);
				BytecodeUtil.applyTree(config, defaultTree);

				// The user file is rewritten only when the default tree no longer equals the tree
				// read from it.
				if (!defaultTree.equals(tree)) BytecodeUtil.writeFile(defaultTree, configPath);
			} else {
				// The config directory is created if missing before defaults are first written.
				if (!Files.exists(configPath.getParent())) Files.createDirectories(configPath.getParent());
				BytecodeUtil.writeFile(defaultTree, configPath);
			}

			return config;
		} catch (IOException | ConfigException e) {
			// I/O and config errors become unchecked, aborting init.
			throw new RuntimeException(e);
		}
	}

	public static TweakConfig getConfig() {
		return config;
	}
}
