package miteren.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream originalOut;
	private Path jar;

	@Before
	public void setUp() throws IOException {
		originalOut = System.out;
		System.setOut(new PrintStream(out, true));
		jar = temp.newFile("miteren.jar").toPath();
		Files.write(jar, "own jar".getBytes(StandardCharsets.UTF_8));
		Installer.setJarPath(jar);
	}

	@After
	public void tearDown() {
		System.setOut(originalOut);
	}

	@Test
	public void helpPrintsTheUsage() throws IOException {
		Main.main(new String[] { "help" });

		assertTrue(out.toString(), out.toString().contains("installclient"));
		assertTrue(out.toString(), out.toString().contains("--version"));
	}

	@Test
	public void installClientWritesAVersionJsonStartingTheLauncher() throws IOException {
		Path dir = launcherDir();

		Main.main(new String[] { "installclient", "--dir", dir.toString(), "--version", "1.12.2" });

		String json = new String(Files.readAllBytes(dir.resolve("versions/1.12.2-miteren/1.12.2-miteren.json")),
				StandardCharsets.UTF_8);
		assertTrue(json, json.contains("\"inheritsFrom\": \"1.12.2\""));
		assertTrue(json, json.contains("\"mainClass\": \"miteren.launch.Main\""));
		assertTrue(json, json.contains("\"minecraftArguments\": \"--assetsDir ${assets_root} --fcl-mcl-version 1.12.2\""));
		assertTrue(json, json.contains("\"name\": \"miteren:miteren:2.0.406\""));
		assertTrue(Files.exists(dir.resolve("libraries/miteren/miteren/2.0.406/miteren-2.0.406.jar")));
	}

	@Test
	public void installServerCopiesTheJarAndPrintsTheStartCommand() throws IOException {
		Path dir = serverDir();

		Main.main(new String[] { "installserver", "--dir", dir.toString() });

		assertTrue(Files.exists(dir.resolve("miteren.jar")));
		assertTrue(out.toString(), out.toString().contains("miteren.launch.Main --fcl-server-jar server.jar"));
	}

	@Test
	public void installPicksTheServerForAServerDirectory() throws IOException {
		Path dir = serverDir();

		Main.main(new String[] { "install", "--dir", dir.toString() });

		assertTrue(Files.exists(dir.resolve("miteren.jar")));
	}

	@Test
	public void installRejectsAnInvalidDirectoryAndAnUnknownVersion() throws IOException {
		Installer.setServerInstall(false);
		Installer.setTargetDirectory(temp.newFolder("empty").toPath());
		assertInstallFails("is invalid");

		Installer.setTargetDirectory(launcherDir());
		Installer.clearVersion();
		assertInstallFails("Unknown version null");
	}

	@Test
	public void directoryValidityDependsOnTheMode() throws IOException {
		Path launcher = launcherDir();
		Path server = serverDir();

		assertTrue(Installer.isValidInstallDirectory(launcher, false));
		assertFalse(Installer.isValidInstallDirectory(launcher, true));
		assertTrue(Installer.isValidInstallDirectory(server, true));
		assertFalse(Installer.isValidInstallDirectory(server, false));
		assertFalse(Installer.isValidInstallDirectory(null, false));
	}

	@Test
	public void versionsSortNumericallyWithThePriorityFirst() {
		List<String> versions = new ArrayList<String>(Arrays.asList("1.12.2", "1.8", "1.7.10", "1.8.9", "1.10"));

		Collections.sort(versions, new PriorityComparator(Collections.singleton("1.10")));

		assertEquals(Arrays.asList("1.10", "1.7.10", "1.8", "1.8.9", "1.12.2"), versions);
	}

	private void assertInstallFails(String message) {
		try {
			Installer.install();
			fail();
		} catch (IOException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains(message));
		}
	}

	private Path launcherDir() throws IOException {
		Path dir = temp.newFolder().toPath();

		Files.createDirectories(dir.resolve("libraries"));
		Files.createDirectories(dir.resolve("versions/1.12.2"));
		Files.write(dir.resolve("versions/1.12.2/1.12.2.json"),
				"{\"id\": \"1.12.2\", \"minecraftArguments\": \"--assetsDir ${assets_root}\"}".getBytes(StandardCharsets.UTF_8));

		return dir;
	}

	private Path serverDir() throws IOException {
		Path dir = temp.newFolder().toPath();

		try (JarOutputStream server = new JarOutputStream(Files.newOutputStream(dir.resolve("server.jar")))) {
			server.putNextEntry(new ZipEntry("net/minecraft/server/MinecraftServer.class"));
		}

		return dir;
	}

}
