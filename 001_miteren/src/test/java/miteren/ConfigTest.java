package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The bundled defaults and a user's miteren.ini, read and merged the way FcBootstrap.loadConfig does. */
public class ConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void registerCodec() {
		BytecodeUtil.registerCodec(TriState.class, TriState.DEFAULT_CODEC);
	}

	private static TreeNode defaults() throws Exception {
		return BytecodeUtil.readResource(ConfigTest.class.getClassLoader(), "miteren/config.ini");
	}

	/** Returns whether the file was rewritten. */
	private static boolean loadAndMerge(Path file, TweakConfig config) throws Exception {
		TreeNode defaultTree = defaults();
		BytecodeUtil.loadInto(defaultTree, config);
		TreeNode tree = BytecodeUtil.readFile(file);
		BytecodeUtil.loadInto(tree, config);
		BytecodeUtil.applyTree(config, defaultTree);
		if (defaultTree.equals(tree)) return false;
		BytecodeUtil.writeFile(defaultTree, file);
		return true;
	}

	private Path writeIni(String text) throws Exception {
		Path file = tmp.newFile().toPath();
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static String read(Path file) throws Exception {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	@Test
	public void writtenDefaultsLoadBackUnchanged() throws Exception {
		Path file = tmp.newFile("miteren.ini").toPath();
		BytecodeUtil.writeFile(defaults(), file);
		TweakConfig config = new TweakConfig();

		assertFalse(loadAndMerge(file, config));
		assertEquals(15, config.lighting.maxLevel);
		assertEquals(TriState.AUTO, config.transparentTweaks.bufferTextureUpdates);
		assertTrue(config.disabledQuirks.isEmpty());
	}

	@Test
	public void userValuesAreKeptAndMissingKeysAdded() throws Exception {
		Path file = tmp.newFile("miteren.ini").toPath();
		BytecodeUtil.writeFile(defaults(), file);
		String text = read(file).replace("maxLevel = 15", "maxLevel = 7").replace("optiFine = true\n", "")
				.replace("disabledQuirks =", "disabledQuirks = a, b");
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
		TweakConfig config = new TweakConfig();

		assertTrue(loadAndMerge(file, config));
		assertEquals(7, config.lighting.maxLevel);
		assertEquals(2, config.disabledQuirks.size());
		String merged = read(file);
		assertTrue(merged.contains("maxLevel = 7\n"));
		assertTrue(merged.contains("[compat]\noptiFine = true\n"));
		assertTrue(merged.contains("disabledQuirks = a, b\n"));
	}

	@Test
	public void rangeClampsInts() throws Exception {
		TweakConfig config = new TweakConfig();
		loadAndMerge(writeIni("[transparent tweaks]\nmaxViewDistance = 300\nlagWarningInterval = -5\n"), config);
		assertEquals(256, config.transparentTweaks.maxViewDistance);
		assertEquals(-1, config.transparentTweaks.lagWarningInterval);

		loadAndMerge(writeIni("[transparent tweaks]\nmaxViewDistance = 3\n"), config);
		assertEquals(16, config.transparentTweaks.maxViewDistance);
	}

	@Test
	public void malformedTextIsAConfigException() throws Exception {
		for (String text : new String[] {"[client\n", "maxLevel\n", "[[deep]]\n", "[lighting]\nmaxLevel = high\n", "[font]\nhighResolution = yes\n"}) {
			try {
				BytecodeUtil.loadInto(BytecodeUtil.readFile(writeIni(text)), new TweakConfig());
				fail(text);
			} catch (ConfigException expected) {
			}
		}
	}
}
