/*
 * Loads plugins from the game directory's fcplugins folder through the service loader and, when
 * they register bytecode transformers, installs itself on the launcher's class loader to run them.
 * It also guards startup by checking that the core component initialized and that the jar matches
 * CoreBootstrap.payload. It builds descriptor-style keys for reflective method and field lookups,
 * sending a few of them to TransformerBridge, and maps log markers and levels to Log4j.
 */
package miteren;

import miteren.launch.ClassSource;
import miteren.launch.Launcher;
import miteren.launch.Main;
import miteren.launch.ResourceTransformer;
import miteren.launch.TransformingClassLoader;
import miteren.plugin.BytecodeTransformer;
import miteren.plugin.FcPlugin;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.ServiceLoader;
import java.util.zip.ZipFile;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.MarkerManager;

public final class PluginLoader implements ResourceTransformer {
	public static void checkCoreLoaded() {
		// Fails when CoreBootstrap has not initialized; the message names the code location's jar
		// and a hash of its bytes, or null and 0 when neither is available.
		if (!CoreBootstrap.initialized) {
			Path jar = BytecodeUtil.toPath(BytecodeUtil.getCodeLocation(Main.class));
			int checksum = 0;
			byte[] bytes;
			if (jar != null) bytes = BytecodeUtil.readBytes(jar, (byte[])null);
			else bytes = null;
			if (bytes != null) checksum = Arrays.hashCode(bytes);
			String text = String.format("[%s (%08x)]: The core mod component of Miteren isn't loaded. Do not add Miteren to another jar or install it as a \"jar mod\".", jar != null ? jar.getFileName().toString() : "null", checksum);
			System.err.println(text);
			throw BytecodeUtil.newError(text);
		}
	}

	public static void checkJarIntegrity() {
		Path jar = BytecodeUtil.toPath(BytecodeUtil.getCodeLocation(Main.class));
		// Only a jar file is checked; a directory or an unknown location passes, and an
		// IOException while verifying counts as valid.
		if (jar != null && !Files.isDirectory(jar)) {
			boolean valid;
			try {
				valid = BytecodeUtil.verifyJar(jar, CoreBootstrap.payload);
			} catch (IOException ex) {
				valid = true;
			}

			if (!valid) {
				for (int i = 0;i < 5;i++) {
					BytecodeUtil.logError(LogCategories.core, "The Miteren jar is corrupted or it isn't installed properly. Please re-download.");
				}
				throw BytecodeUtil.newError("The Miteren jar is corrupted or it isn't installed properly. Please re-download.");
			}
		}
	}

	private static void appendDescriptor(Class cls, StringBuilder cb) {
		// appends the descriptor form of the class used in lookup keys
		for (;;) {
			if (cls == Byte.TYPE) {
				cb.append('B');
			} else if (cls == Character.TYPE) {
				cb.append('C');
			} else if (cls == Double.TYPE) {
				cb.append('D');
			} else if (cls == Float.TYPE) {
				cb.append('F');
			} else if (cls == Integer.TYPE) {
				cb.append('I');
			} else if (cls == Long.TYPE) {
				cb.append('J');
			} else if (cls == Short.TYPE) {
				cb.append('S');
			} else if (cls == Boolean.TYPE) {
				cb.append('Z');
			} else if (cls.isArray()) {
				cb.append('[');
				cls = cls.getComponentType();
				continue;
			} else {
				cb.append('L');
				cb.append(cls.getName().replace('.', '/'));
				cb.append(';');
			}
			break;
		}
	}

	/**
	 * Keys are owner/name(args) with no return type, e.g. ClassLoader.defineClass(byte[], int,
	 * int) gives java/lang/ClassLoader/defineClass([BII). That key and
	 * MethodInvoker.runTransformersSignature resolve to the public method on TransformerBridge;
	 * any other key resolves to a method declared on cls.
	 */
	public static MethodInvoker findMethod(Class cls, String name, Class[] argTypes) {
		StringBuilder sb = new StringBuilder();
		sb.append(cls.getName().replace('.', '/'));
		sb.append('/');
		sb.append(name);
		sb.append('(');
		for (Class arg : argTypes) {
			appendDescriptor(arg, sb);
		}
		sb.append(')');
		String key = sb.toString();
		Method m;
		try {
			switch (key) {
				case "java/lang/ClassLoader/defineClass([BII)": {
					m = TransformerBridge.class.getMethod(name, argTypes);
					break;
				}

				default: {
					if (key.equals(MethodInvoker.runTransformersSignature)) {
						m = TransformerBridge.class.getMethod(name, argTypes);
					} else {
						m = cls.getDeclaredMethod(name, argTypes);
					}
					break;
				}
			}
			return new MethodInvoker(m, key);
		} catch (Throwable t) {
			// Reflection failures are rethrown as they are, checked ones included, without
			// wrapping.
			throw sneakyThrow(t);
		}
	}

	public static TransformerFieldAccessor findField(Class cls, String name) {
		StringBuilder sb = new StringBuilder();
		sb.append(cls.getName().replace('.', '/'));
		sb.append('/');
		sb.append(name);

		Class cls2 = cls;
		String name2 = name;
		String key = sb.toString();
		Field m;
		try {
			Objects.requireNonNull(key);
			// Only the key equal to TransformerFieldAccessor.EXCEPTIONS_PATH is read from
			// TransformerBridge's public fields.
			if (key.equals(TransformerFieldAccessor.EXCEPTIONS_PATH)) {
				m = TransformerBridge.class.getField(name2);
			} else {
				m = cls2.getDeclaredField(name2);
			}
			return new TransformerFieldAccessor(m, key);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static void loadPlugins(Path gameDir) {
		// Readable .jar files in fcplugins, with the extension in any case, are added to the
		// launcher's class loader as libraries; jars without the ServiceRegistry.servicesPath
		// entry are skipped.
		Path dir = gameDir.resolve("fcplugins");
		if (Files.isDirectory(dir)) {
			try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) {
				Iterator<Path> it = ds.iterator();
				while (it.hasNext()) {
					Path path = it.next();
					if (Files.isRegularFile(path) && path.getFileName().toString().toLowerCase(Locale.ENGLISH).endsWith(".jar") && Files.isReadable(path)) {
						try (ZipFile f = new ZipFile(path.toFile())) {
							if (f.getEntry(ServiceRegistry.servicesPath) == null) continue;
						} catch (Throwable ex) {
							BytecodeUtil.logError(LogCategories.plugin, "Error reading %s: %s", path, ex);
						}
						TransformingClassLoader.addUrlForContext(Launcher.getClassLoader(), path.toUri().toURL(), ClassSource.LIBRARY);
					}
				}
			} catch (IOException ex) {
				BytecodeUtil.logError(LogCategories.plugin, "Error scanning dir %s", dir, ex);
			}
		}

		// Every FcPlugin the service loader finds is collected before any init runs.
		List<FcPlugin> plugins = new ArrayList();
		ServiceLoader<FcPlugin> loader = ServiceLoader.load(FcPlugin.class);
		Iterator<FcPlugin> it = loader.iterator();
		while (it.hasNext()) {
			FcPlugin plugin = it.next();
			plugins.add(plugin);
		}

		if (plugins.isEmpty()) return;

		FcApiImpl api = new FcApiImpl();

		int count = 0;
		StringBuilder sb = new StringBuilder();
		for (FcPlugin plugin : plugins) {
			String name = "(unknown)";
			// A plugin joins ServiceRegistry.services only when init returns true; a throwing
			// plugin is logged under its name, or (unknown) if getName threw, and the rest still
			// load.
			try {
				name = plugin.getName();
				if (plugin.init(api)) {
					ServiceRegistry.services.add(plugin);
					count++;
					sb.append(name);
					sb.append(", ");
				}
			} catch (Throwable ex) {
				BytecodeUtil.logError(LogCategories.plugin, "Error loading plugin %s", name, ex);
			}
		}

		if (count == 0) {
			BytecodeUtil.logInfo(LogCategories.plugin, "Loaded 0 plugins");
			return;
		} else {
			// Drops the trailing separator, so "A, B, " becomes "A, B" and the log reads Loaded 2
			// plugins: A, B, or Loaded 1 plugin: A.
			sb.setLength(sb.length()-2);
			BytecodeUtil.logInfo(LogCategories.plugin, "Loaded %d plugin%s: %s", count, count != 1 ? "s" : "", sb);
		}

		// The transformer is installed only when some plugin registered a transformer.
		if (!BytecodeUtil.isEmptyMap(api.transformers)) {
			Launcher.getClassLoader().addTransformer(new PluginLoader(api));
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T)t;
	}

	public static Marker getOrCreateMarker(LogMarker logMarker) {
		// The marker is fetched by name once and stored on the LogMarker for later calls.
		Marker m = (Marker)logMarker.marker;
		if (m == null) logMarker.marker = m = MarkerManager.getMarker(logMarker.name);
		return m;
	}

	public static Level toLog4jLevel(LogLevel lvl) {
		switch (lvl) {
			case ERROR:
				return Level.ERROR;
			case WARN:
				return Level.WARN;
			case INFO:
				return Level.INFO;
			case DEBUG:
				return Level.DEBUG;
			case TRACE:
				return Level.TRACE;
			default:
				// Any level outside these five is rejected.
				throw new IllegalArgumentException("unknown log level: "+lvl);
		}
	}

	private FcApiImpl pluginManager;

	private PluginLoader(FcApiImpl api) {
		this.pluginManager = api;
	}

	@Override
	public ByteBuffer transform(String name, String transformedName, ByteBuffer bytes, ClassSource loader) {
		// FC and library classes (plugins too) never reach plugins. Transformers for a name run in
		// order, each receiving the previous output.
		if (loader != ClassSource.FC && loader != ClassSource.LIBRARY) {
			// A null result means no transformer is registered for this name, and the bytes pass
			// through as given.
			Collection transformers = BytecodeUtil.lookupTransformers(pluginManager.transformers, name);
			if (transformers != null) {
				Iterator it = transformers.iterator();
				while (it.hasNext()) {
					bytes = ((BytecodeTransformer)it.next()).transform(name, transformedName, bytes);
				}
			}
		}
		return bytes;
	}
}
