/*
 * Links the mod into the Forge loader through static helpers. They check the jar's signing
 * certificate, build mod metadata with a Forge version dependency, read event listener lists and
 * untrack worlds. Listener checks use a bus id read once, by reflection, from the main Forge bus
 * when the class initialises.
 */
package miteren;

import miteren.launch.Main;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.CertificateHelper;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.MetadataCollection;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.eventhandler.ListenerList;
import net.minecraftforge.fml.common.versioning.DefaultArtifactVersion;
import net.minecraftforge.fml.common.versioning.InvalidVersionSpecificationException;
import net.minecraftforge.fml.common.versioning.VersionRange;
import net.minecraftforge.fml.relauncher.Side;

import unnamed.c_641;

final public class ModHelper {
	final static public void verifyJar(MiteRenModContainer source) {
		RemapHelper.prepareVerification();
		Certificate cert;
		// A jar with no signing certificate, or with a fingerprint other than the expected one,
		// stops with an error that asks for a new download.
		if ((cert = source.getSigningCertificate()) == null
				|| !CertificateHelper.getFingerprint(cert).equals(
						"33d120ed244004016981caddbb21dce75419f453")) {
			throw BytecodeUtil.newError(String.format(
					"Corrupted %s jar, please re-download from %s", "Miteren",
					"http://forum.example/index.php?page=Thread&threadID=10820"));
		}
	}
	final public static ModMetadata loadMetadata() {
		MetadataCollection metadata;
		try (InputStream stream = RemapHelper.openResource(BytecodeUtil
				.getCodeLocation(Main.class), "mcmod.info")) {
			// A null stream means the code location gave no resource, so an empty collection is
			// used and the defaults below still apply.
			if (stream == null) {
				BytecodeUtil.logWarn(LogCategories.core, "Code source unavailable, broken class loader?");
				metadata = new MetadataCollection();
			} else {
				metadata = MetadataCollection.from(stream, "Miteren");
			}
		} catch (IOException e) {
			BytecodeUtil.logError(LogCategories.core,
					"%s", e);
			metadata = new MetadataCollection();
		}
		Map defaults = new HashMap();
		defaults.put("name", "Miteren");
		defaults.put("version", "2.0.406");
		// The defaults supply name and version when the file has no entry for this id.
		ModMetadata metadata2 = metadata
				.getMetadataForId(
						"miteren",
						defaults);
		DefaultArtifactVersion dependency;
		try {
			// The range is half-open, so 14.23.5 is accepted and 14.24.0 is not.
			dependency = new DefaultArtifactVersion("forge",
					VersionRange.createFromVersionSpec("[14.23,14.24)"));
		} catch (InvalidVersionSpecificationException e) {
			// The range text is fixed, so a parse failure becomes an unchecked exception.
			throw new RuntimeException(e);
		}
		// The same dependency is recorded both as a dependency and as a required mod.
		metadata2.dependencies.add(dependency);
		metadata2.requiredMods.add(dependency);
		return metadata2;
	}
	final public static boolean hasListeners(ListenerList list) {
		// This is true when at least one listener is registered under the main bus's id.
		return list.getListeners(ModHelper.eventBusId).length > 0;
	}
	/**
	 * The value is read reflectively from the global event bus when the class initialises, before
	 * any static method here can run.
	 */
	final static private int eventBusId = RemapHelper.readIntField(EventBus.class,
			"busID", MinecraftForge.EVENT_BUS);
	final public static void initEventHandlers() {
		// Clock is initialised on every side, but the client setup runs only on the client and
		// only when the client options are enabled.
		Clock.initialize();
		if (FMLCommonHandler.instance().getSide() == Side.CLIENT
				&& ClientOptions.enabled) {
			Constants2.initClient();
		}
	}
	final public static ListenerList getListenerList(Class type) {
		Field field;
		ListenerList list;
		// Finds the static ListenerList field of the event class and returns its value if it is
		// already set.
		if ((list = (ListenerList) BytecodeUtil.getFieldValue(field = BytecodeUtil
				.findFieldOfType(type, ListenerList.class), null)) != null) {
			return list;
		} else {
			// Otherwise a new list is linked to the superclass's list, which is built recursively,
			// and stored back into the field. Recursion stops at Event, whose list has no parent,
			// so missing lists are created from the top down.
			if (type == Event.class) {
				list = new ListenerList();
			} else {
				list = new ListenerList(
						ModHelper.getListenerList(type.getSuperclass()));
			}
			BytecodeUtil.setField(field, null, list);
			return list;
		}
	}
	final public static void unregister(c_641 world) {
		// A null world is ignored.
		if (world != null) {
			DimensionWorlds.worldMap.remove(world);
		}
	}
	final public static Integer[] getDimensionIds() {
		return DimensionManager.getIDs();
	}
}
