package miteren;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.Main;
import net.minecraft.server.MinecraftServer;

/** The launcher started in a subprocess with this module's classes as fc and the stubs as the game. */
public class LaunchTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String location(Class cls) throws Exception {
		return new File(cls.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	/** Runs miteren.launch.Main on gameDir with the game arguments a b, without the libraries named drop; returns stdout and stderr. */
	private static String launch(Path gameDir, String... drop) throws Exception {
		return launchGame(gameDir, location(MinecraftServer.class), drop);
	}

	/** As launch, with game as the game jar. */
	private static String launchGame(Path gameDir, String gameJar, String... drop) throws Exception {
		String fc = location(FcBootstrap.class), game = location(MinecraftServer.class), tests = location(LaunchTest.class), launcher = location(Main.class);
		// The launcher from its classes directory: the jar check skips directories only.
		List<String> cp = new ArrayList<String>(Arrays.asList(new File("../002_miteren/target/classes").getAbsolutePath()));
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			boolean dropped = false;
			for (String name : drop) dropped |= entry.contains(name);
			if (!dropped && !entry.equals(fc) && !entry.equals(game) && !entry.equals(tests) && !entry.equals(launcher)) cp.add(entry);
		}
		Process p = new ProcessBuilder(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dorg.apache.logging.log4j.level=DEBUG", "-cp", String.join(File.pathSeparator, cp), "miteren.launch.Main",
				"--fcl-fc-path", fc, "--fcl-mc-path", gameJar, "--fcl-mc-main", "net.minecraft.server.MinecraftServer",
				"--gameDir", gameDir.toString(), "a", "b")).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = p.getInputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
		p.waitFor();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void startChain() throws Exception {
		Path gameDir = tmp.newFolder("game").toPath();
		String out = launch(gameDir);
		// The stand-in game jar holds the mod loader's classes: the core is left to the mod loader.
		assertTrue(out, out.contains("forge: true"));
		assertFalse(out, out.contains("core loaded"));
		assertTrue(out, out.contains("MinecraftServer.main [--gameDir, " + gameDir + ", a, b]"));
		assertTrue(Files.exists(gameDir.resolve("config/miteren.ini")));

		// Without them, the launch thread runs the core first.
		Path plain = tmp.getRoot().toPath().resolve("plain.jar");
		Path stubs = Paths.get(location(MinecraftServer.class));
		try (FileSystem zip = Files.isDirectory(stubs) ? null : FileSystems.newFileSystem(stubs, (ClassLoader) null);
				JarOutputStream jar = new JarOutputStream(Files.newOutputStream(plain))) {
			Path root = zip == null ? stubs : zip.getPath("/");
			for (Path file : (Iterable<Path>) Files.walk(root).filter(Files::isRegularFile)::iterator) {
				String name = root.relativize(file).toString().replace(File.separatorChar, '/');
				if (name.startsWith("net/minecraftforge/")) continue;
				jar.putNextEntry(new JarEntry(name));
				copy(Files.newInputStream(file), jar);
			}
		}
		out = launchGame(tmp.newFolder("plain").toPath(), plain.toString());
		assertTrue(out, out.contains("forge: false"));
		assertTrue(out, out.contains("Miteren 2.0.406 core loaded."));
		assertTrue(out, out.contains("MinecraftServer.main"));
	}

	@Test
	public void consoleLogWithoutLog4j() throws Exception {
		// Log4j comes with the game's libraries, after FcBootstrap.init: without it the log is printed, INFO and above.
		Path gameDir = tmp.newFolder("game").toPath();
		writePlugins(gameDir);
		String out = launch(gameDir, "log4j");
		assertTrue(out, out.matches("(?s).*\\[\\d\\d:\\d\\d:\\d\\d\\] \\[ERROR\\] \\[Plugin\\]: Error loading plugin broken\\R\\Rjava.lang.IllegalStateException: broken on purpose\\R.*"));
		assertTrue(out, out.contains("] [INFO] [Plugin]: Loaded 1 plugin: demo"));
		assertFalse(out, out.contains("core loaded"));
		assertTrue(out, out.contains("MinecraftServer.main [--gameDir, " + gameDir + ", a, b]"));
	}

	@Test
	public void plugins() throws Exception {
		Path gameDir = tmp.newFolder("game").toPath();
		writePlugins(gameDir);
		String out = launch(gameDir);
		assertTrue(out, out.contains("Error loading plugin broken"));
		assertTrue(out, out.contains("Loaded 1 plugin: demo"));
		assertTrue(out, out.contains("transformer saw net.minecraft.server.MinecraftServer"));
		assertTrue(out, out.contains("MinecraftServer.main [--gameDir, " + gameDir + ", a, b]"));
	}

	private static void writePlugins(Path gameDir) throws Exception {
		Files.createDirectories(gameDir.resolve("fcplugins"));
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(gameDir.resolve("fcplugins/test.jar")))) {
			jar.putNextEntry(new JarEntry("META-INF/services/miteren.plugin.FcPlugin"));
			jar.write("miteren.TestPlugins$Broken\nmiteren.TestPlugins$Demo\n".getBytes(StandardCharsets.UTF_8));
			for (String name : new String[] {"TestPlugins$Broken", "TestPlugins$Demo", "TestPlugins$Handler", "TestPlugins"}) {
				jar.putNextEntry(new JarEntry("miteren/" + name + ".class"));
				copy(LaunchTest.class.getResourceAsStream(name + ".class"), jar);
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		try (InputStream is = in) {
			byte[] buffer = new byte[8192];
			for (int n; (n = is.read(buffer)) > 0;) out.write(buffer, 0, n);
		}
	}
}
