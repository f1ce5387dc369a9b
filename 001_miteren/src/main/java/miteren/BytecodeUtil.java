package miteren;

import com.google.common.primitives.Longs;

import it.unimi.dsi.fastutil.HashCommon;
import java.io.IOException;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.LookupSwitchInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.MultiANewArrayInsnNode;
import org.objectweb.asm.tree.TableSwitchInsnNode;

/**
 * Static helpers for class transformation over ASM.
 */
public final class BytecodeUtil {
	private static final Set<String> disabledQuirks = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	/**
	 * The mappings RemapTransformer applies; null until mappings are loaded.
	 */
	static volatile MappingTable remapper;

	private BytecodeUtil() {
	}

	static MappingTable getRemapper() {
		return remapper;
	}

	/**
	 * The runtime name of a method given as its name followed by its descriptor, for example
	 * ("c_1996", "m_442()[Lc_1996;").
	 */
	public static String mapMethodName(String owner, String method) {
		int descriptorStart = method.indexOf('(');
		return remapper.mapMethodName(owner, method.substring(0, descriptorStart), method.substring(descriptorStart));
	}

	/**
	 * The value, read from target (null for a static field), of the first field owner declares
	 * with exactly the given type.
	 */
	public static Object fieldValue(Class owner, Class type, Object target) {
		for (Field field : owner.getDeclaredFields()) {
			if (field.getType() == type) {
				field.setAccessible(true);
				try {
					return field.get(target);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new NoSuchFieldError(owner.getName() + " has no field of type " + type.getName());
	}

	/**
	 * The value of owner's static field with the given name, whatever its access.
	 */
	public static Object reflectField(Class owner, String name) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * owner's own field of that name, made accessible; null if absent and not required.
	 */
	public static Field getField(Class owner, String name, boolean required) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			if (required) {
				throw new IllegalStateException(e);
			}
			return null;
		}
	}

	/**
	 * The field of that name declared by the named class, made accessible.
	 */
	public static Field findField(String owner, String name) {
		try {
			return getField(Class.forName(owner), name, true);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The first field owner declares with exactly the given type, made accessible.
	 */
	public static Field findFieldOfType(Class owner, Class type) {
		for (Field field : owner.getDeclaredFields()) {
			if (field.getType() == type) {
				field.setAccessible(true);
				return field;
			}
		}
		throw new NoSuchFieldError(owner.getName() + " has no field of type " + type.getName());
	}

	/** Reads field from target (null for a static field); failures come back unchecked. */
	public static Object getFieldValue(Field field, Object target) {
		try {
			return field.get(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes value into field of target (null for a static field), final fields included. */
	public static void setField(Field field, Object target, Object value) {
		try {
			field.setAccessible(true);
			field.set(target, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whether the game's client runs here rather than a dedicated server.
	 */
	public static boolean isClient() {
		return miteren.launch.Launcher.isClientMainPresent();
	}

	/**
	 * The location (jar or directory) cls was loaded from; null when the class loader gives none.
	 */
	public static java.net.URL getCodeLocation(Class cls) {
		java.security.CodeSource source = cls.getProtectionDomain().getCodeSource();
		return source != null ? source.getLocation() : null;
	}

	/** The file system path of a file URL; null for null or a URL that names no file. */
	public static java.nio.file.Path toPath(java.net.URL url) {
		if (url == null) {
			return null;
		}
		try {
			return java.nio.file.Paths.get(url.toURI());
		} catch (java.net.URISyntaxException | IllegalArgumentException | java.nio.file.FileSystemNotFoundException e) {
			return null;
		}
	}

	/** An unchecked error that stops start-up with message; the caller throws it. */
	public static RuntimeException newError(String message) {
		return new IllegalStateException(message);
	}

	/** The absolute value of value. */
	public static int magnitude(int value) {
		return Math.abs(value);
	}

	/** Bytes in an update-check signature: an Ed25519 signature. */
	public static int signatureLength() {
		return 64;
	}

	/**
	 * Whether signature is a valid Ed25519 signature of data under the 32-byte raw public key;
	 * false whenever it cannot be checked.
	 */
	public static boolean verifySignature(byte[] data, byte[] signature, byte[] key) {
		// The raw key behind the fixed X.509 header of an Ed25519 public key.
		byte[] encoded = new byte[12 + key.length];
		System.arraycopy(new byte[] { 0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00 }, 0, encoded, 0, 12);
		System.arraycopy(key, 0, encoded, 12, key.length);
		try {
			java.security.Signature verifier = java.security.Signature.getInstance("Ed25519");
			verifier.initVerify(java.security.KeyFactory.getInstance("Ed25519").generatePublic(new java.security.spec.X509EncodedKeySpec(encoded)));
			verifier.update(data);
			return verifier.verify(signature);
		} catch (java.security.GeneralSecurityException | RuntimeException e) {
			return false;
		}
	}

	/**
	 * For a LambdaMetafactory call site, the interface method the lambda implements, read from the
	 * unmapped call site; null for any other bootstrap method.
	 */
	static Handle lambdaTarget(String name, String descriptor, Handle bootstrap, Object[] arguments) {
		if (!bootstrap.getOwner().equals("java/lang/invoke/LambdaMetafactory")) return null;
		return new Handle(Opcodes.H_INVOKEINTERFACE, Type.getReturnType(descriptor).getInternalName(), name, ((Type) arguments[0]).getDescriptor(), true);
	}

	/**
	 * Adds a transformer group, with no entries yet, to the end of TransformerEntry.registry.
	 */
	static synchronized void registerTransformer(ClassBytecodeTransformer transformer) {
		ArrayMapPair pairs = TransformerEntry.registry;
		Map lookup = pairs == null ? new HashMap() : new HashMap(pairs.lookup);
		Object[] values = pairs == null ? new Object[0] : pairs.values;
		lookup.put(transformer.getTargetClass(), transformer);
		values = Arrays.copyOf(values, values.length + 2);
		values[values.length - 2] = transformer;
		values[values.length - 1] = 0;
		TransformerEntry.registry = new ArrayMapPair(lookup, values);
	}

	/**
	 * Adds filter to the group whose transformer targets its type, at the front of the group if
	 * first is set, else at its end. The table is replaced, never changed in place.
	 */
	public static synchronized void installFilter(Object filter, boolean first) {
		ArrayMapPair pairs = TransformerEntry.registry;
		Object[] values = pairs.values;

		for (int i = 0; i < values.length; i += 2 + (int) values[i + 1]) {
			if (!((ClassBytecodeTransformer) values[i]).getTargetClass().isInstance(filter)) continue;
			int count = (int) values[i + 1];
			int at = first ? i + 2 : i + 2 + count;
			Object[] result = new Object[values.length + 1];
			System.arraycopy(values, 0, result, 0, at);
			result[at] = filter;
			System.arraycopy(values, at, result, at + 1, values.length - at);
			result[i + 1] = count + 1;
			TransformerEntry.registry = new ArrayMapPair(pairs.lookup, result);
			return;
		}

		throw new IllegalArgumentException("no transformer group for " + filter);
	}

	/**
	 * Loads the ASM classes the transformer groups use, so they are not requested from the loader
	 * while a class is being transformed.
	 */
	public static void finishSetup() {
		try {
			for (Class type : new Class[] {ClassReader.class, ClassWriter.class, ClassNode.class}) {
				Class.forName(type.getName(), true, type.getClassLoader());
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static ClassReader newClassReader(ByteBuffer bytes) {
		if (bytes.hasArray()) return new ClassReader(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
		byte[] copy = new byte[bytes.remaining()];
		bytes.duplicate().get(copy);
		return new ClassReader(copy);
	}

	static ByteBuffer writeClass(ClassNode node) {
		ClassWriter writer = new ClassWriter(0);
		node.accept(writer);
		return ByteBuffer.wrap(writer.toByteArray());
	}

	public static void disableQuirk(String name) {
		disabledQuirks.add(name);
	}

	private static final Map<Class, TextConverter> codecs = new ConcurrentHashMap<>();

	/**
	 * The text form of config values of the given type.
	 */
	public static <T> void registerCodec(Class<T> type, TextConverter<T> codec) {
		codecs.put(type, codec);
	}

	public static TreeNode readResource(ClassLoader loader, String name) throws IOException, ConfigException {
		InputStream in = loader.getResourceAsStream(name);
		if (in == null) throw new FileNotFoundException(name);

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			return readTree(reader, name);
		}
	}

	public static TreeNode readFile(Path path) throws IOException, ConfigException {
		try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			return readTree(reader, path.toString());
		}
	}

	/**
	 * Reads ini text: "key = value" lines, "[section]" headers with one more bracket per nesting
	 * level ("[[sub]]"), and blank or "#" comment lines.
	 */
	private static TreeNode readTree(BufferedReader reader, String source) throws IOException, ConfigException {
		List<TreeNode> open = new ArrayList<>();
		open.add(new TreeNode());
		String line;

		for (int lineNo = 1; (line = reader.readLine()) != null; lineNo++) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;

			if (line.startsWith("[")) {
				int level = 0;
				while (level < line.length() && line.charAt(level) == '[') level++;
				int end = line.length() - level;
				if (end <= level || !line.substring(end).equals(line.substring(0, level).replace('[', ']')) || level > open.size()) {
					throw new ConfigException(source + ":" + lineNo + ": invalid section header: " + line);
				}
				TreeNode section = new TreeNode(line.substring(level, end).trim());
				section.level = level;
				while (open.size() > level) open.remove(open.size() - 1);
				open.get(level - 1).children.add(section);
				open.add(section);
			} else {
				int eq = line.indexOf('=');
				if (eq <= 0) throw new ConfigException(source + ":" + lineNo + ": expected key = value: " + line);
				open.get(open.size() - 1).entries.add(new NameValuePair(line.substring(0, eq).trim(), line.substring(eq + 1).trim(), null, lineNo));
			}
		}

		return open.get(0);
	}

	public static void writeFile(TreeNode tree, Path path) throws IOException {
		StringBuilder sb = new StringBuilder();
		appendTree(tree, sb);
		Files.write(path, sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void appendTree(TreeNode node, StringBuilder sb) {
		if (node.label != null) {
			if (sb.length() > 0) sb.append('\n');
			for (int i = 0; i < node.level; i++) sb.append('[');
			sb.append(node.label);
			for (int i = 0; i < node.level; i++) sb.append(']');
			sb.append('\n');
		}

		for (Object entry : node.entries) {
			NameValuePair pair = (NameValuePair) entry;
			sb.append(pair.key).append(pair.value.isEmpty() ? " =" : " = ").append(pair.value).append('\n');
		}

		for (Object child : node.children) {
			appendTree((TreeNode) child, sb);
		}
	}

	/**
	 * Sets the @ConfigKey fields of target from the tree; keys the tree lacks keep their value.
	 * Sections fill the objects already in their fields, a Map field gets one value per subsection.
	 */
	public static void loadInto(TreeNode tree, Object target) throws ConfigException {
		try {
			for (Field field : target.getClass().getFields()) {
				ConfigKey key = field.getAnnotation(ConfigKey.class);
				if (key == null) continue;

				if (Map.class.isAssignableFrom(field.getType())) {
					TreeNode section = findSection(tree, key.value());
					if (section == null) continue;
					Map map = (Map) field.get(target);
					Class valueType = (Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[1];

					for (Object child : section.children) {
						String name = ((TreeNode) child).label;
						if (!map.containsKey(name)) map.put(name, valueType.newInstance());
						loadInto((TreeNode) child, map.get(name));
					}
				} else if (isSection(field.getType())) {
					TreeNode section = findSection(tree, key.value());
					if (section != null) loadInto(section, field.get(target));
				} else {
					NameValuePair entry = findEntry(tree, key.value());
					if (entry != null) field.set(target, fromText(field, entry.value));
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Writes the @ConfigKey fields of source into the tree, adding the entries and sections it
	 * lacks.
	 */
	public static void applyTree(Object source, TreeNode tree) {
		try {
			for (Field field : source.getClass().getFields()) {
				ConfigKey key = field.getAnnotation(ConfigKey.class);
				if (key == null) continue;
				Object value = field.get(source);

				if (Map.class.isAssignableFrom(field.getType())) {
					TreeNode section = sectionOf(tree, key.value());
					section.children.clear();

					for (Object e : ((Map) value).entrySet()) {
						Map.Entry mapEntry = (Map.Entry) e;
						TreeNode child = new TreeNode((String) mapEntry.getKey());
						child.level = section.level + 1;
						applyTree(mapEntry.getValue(), child);
						section.children.add(child);
					}
				} else if (isSection(field.getType())) {
					applyTree(value, sectionOf(tree, key.value()));
				} else {
					String text = toText(field.getType(), value);
					NameValuePair entry = findEntry(tree, key.value());
					if (entry != null) entry.value = text;
					else tree.entries.add(new NameValuePair(key.value(), text, null, tree.entries.size()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isSection(Class type) {
		return !type.isPrimitive() && type != List.class && !codecs.containsKey(type);
	}

	private static TreeNode findSection(TreeNode tree, String label) {
		for (Object child : tree.children) {
			if (label.equals(((TreeNode) child).label)) return (TreeNode) child;
		}
		return null;
	}

	private static TreeNode sectionOf(TreeNode tree, String label) {
		TreeNode section = findSection(tree, label);

		if (section == null) {
			section = new TreeNode(label);
			section.level = tree.level + 1;
			tree.children.add(section);
		}
		return section;
	}

	private static NameValuePair findEntry(TreeNode tree, String key) {
		for (Object entry : tree.entries) {
			if (key.equals(((NameValuePair) entry).key)) return (NameValuePair) entry;
		}
		return null;
	}

	/**
	 * Ints are clamped to their @ConfigRange; lists are comma separated.
	 */
	private static Object fromText(Field field, String text) throws ConfigException {
		Class type = field.getType();

		try {
			if (type == int.class) {
				int value = Integer.parseInt(text);
				ConfigRange range = field.getAnnotation(ConfigRange.class);
				return range == null ? value : Math.max(range.value(), Math.min(range.max(), value));
			} else if (type == long.class) {
				return Long.parseLong(text);
			} else if (type == boolean.class) {
				if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException();
				return Boolean.valueOf(text);
			} else if (type == List.class) {
				return text.isEmpty() ? new ArrayList() : new ArrayList(Arrays.asList(text.split("\\s*,\\s*")));
			}
			return codecs.get(type).fromText(text);
		} catch (IllegalArgumentException e) {
			throw new ConfigException("invalid value for " + field.getName() + ": " + text);
		}
	}

	private static String toText(Class type, Object value) {
		if (type == List.class) return String.join(", ", (List) value);
		if (type.isPrimitive()) return String.valueOf(value);
		return codecs.get(type).toText(value).toString();
	}

	static boolean isExcluded(String name) {
		return disabledQuirks.contains(name);
	}

	/**
	 * True if one of the annotations has a descriptor that is excluded.
	 */
	static boolean isExcluded(List<AnnotationNode> annotations) {
		if (annotations == null) return false;
		for (AnnotationNode annotation : annotations) {
			if (isExcluded(annotation.desc)) return true;
		}
		return false;
	}

	/*
	 * The patch tables of ClassTransformerPipeline (classCache, exemptClasses, processedClasses).
	 * Nothing in the code tells which classes and tasks each set holds, so they register nothing.
	 */
	static void registerCommonPatches() {
	}

	static void registerDefaultPatches() {
	}

	static void registerDefaultExtras() {
	}

	static void registerFallbackPatches() {
	}

	static void registerOptionalPatches() {
	}

	static void registerOptionalDefaultPatches() {
	}

	static void registerOptionalDefaultExtras() {
	}

	static void registerOptionalFallbackPatches() {
	}

	static void registerDisabledPatches() {
	}

	/**
	 * The name under the loaded mappings, or name itself when there are none.
	 */
	static String mapName(String internalName) {
		MappingTable mappings = remapper;
		return mappings == null ? internalName : mappings.map(internalName);
	}

	static String normalizeName(String internalName) {
		return internalName.replace('/', '.');
	}

	static ConfigHolder findConfig(String className) {
		return (ConfigHolder) ClassTransformerPipeline.classCache.get(className);
	}

	/**
	 * Called once for each class of processedClasses when it is first patched. What follows the
	 * patching of those classes is not told by the code.
	 */
	static void onClassProcessed() {
	}

	static Set tasksOf(ConfigHolder config) {
		return config.map.entrySet();
	}

	/**
	 * Offers each method of node to the tasks whose member key names it.
	 */
	static void applyConfig(ClassNode node, ConfigHolder config) {
		for (MethodNode method : node.methods) {
			for (Map.Entry<String, AccessRule> task : (Set<Map.Entry<String, AccessRule>>) tasksOf(config)) {
				if (matchesMethod(node.name, method.name, method.desc, task.getKey())) task.getValue().accept(node, method);
			}
		}
	}

	/**
	 * Member keys are encoded; reading them is not supported here.
	 */
	private static UnsupportedOperationException hiddenKey(String key) {
		return new UnsupportedOperationException("encoded member key cannot be read: " + key);
	}

	static boolean matchesMethod(String owner, String name, String descriptor, String key) {
		throw hiddenKey(key);
	}

	static boolean matchesMethod(MethodInsnNode insn, String key) {
		throw hiddenKey(key);
	}

	/**
	 * Hidden byte strings are encoded; reading them is not supported here.
	 */
	static byte[] decodeBytes(String key) {
		throw new UnsupportedOperationException("encoded bytes cannot be read: " + key);
	}

	/**
	 * True if the instruction jumps or switches to label.
	 */
	static boolean labelMatches(AbstractInsnNode insn, LabelNode label) {
		if (insn instanceof JumpInsnNode) return ((JumpInsnNode) insn).label == label;
		if (insn instanceof TableSwitchInsnNode) return ((TableSwitchInsnNode) insn).dflt == label || ((TableSwitchInsnNode) insn).labels.contains(label);
		if (insn instanceof LookupSwitchInsnNode) return ((LookupSwitchInsnNode) insn).dflt == label || ((LookupSwitchInsnNode) insn).labels.contains(label);
		return false;
	}

	static boolean matchesClass(String internalName, String key) {
		throw hiddenKey(key);
	}

	/**
	 * Either key may be null; the other one names the field.
	 */
	static boolean matchesField(FieldInsnNode insn, String key, String otherKey) {
		throw hiddenKey(key != null ? key : otherKey);
	}

	/** A declared method made accessible, for reflective calls into library internals. */
	public static java.lang.reflect.Method findMethod(Class<?> owner, String name, Class<?>[] parameterTypes) {
		try {
			java.lang.reflect.Method method = owner.getDeclaredMethod(name, parameterTypes);
			method.setAccessible(true);
			return method;
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}

	/** Calls a static method; failures come back unchecked. */
	public static Object invoke(java.lang.reflect.Method method, Object[] args) {
		try {
			return method.invoke(null, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static boolean matchesMember(String owner, String name, String descriptor, String key, String otherKey) {
		throw hiddenKey(key != null ? key : otherKey);
	}

	static MethodNode findMethod(ClassNode node, String descriptor, String key) {
		throw hiddenKey(key);
	}

	/**
	 * Stack words popped and pushed by each opcode below 200, two digits per opcode. Field,
	 * method, LDC and MULTIANEWARRAY instructions depend on their operands instead.
	 */
	private static final String STACK_EFFECTS = "0001010101010101010202010101020201010101020102010201000000000000000000000000000000000000000021222122212121211020102010000000000000000000000000000000000000000030403040303030301020122334243546222142214221422142214221422142214221422142112211222132213221322142214221420012111221212211121221222111111141212141411010101010102020202020202020000100101010201020100000000000000000000001111111101111101000001010";

	/**
	 * Stack words the instruction pops (x) and pushes (y).
	 */
	static GridPosition stackEffectOf(AbstractInsnNode insn) {
		switch (insn.getType()) {
			case AbstractInsnNode.FIELD_INSN: {
				int size = Type.getType(((FieldInsnNode) insn).desc).getSize();
				int owner = insn.getOpcode() == Opcodes.GETSTATIC || insn.getOpcode() == Opcodes.PUTSTATIC ? 0 : 1;
				boolean get = insn.getOpcode() == Opcodes.GETSTATIC || insn.getOpcode() == Opcodes.GETFIELD;
				return new GridPosition(owner + (get ? 0 : size), get ? size : 0, (byte) 0);
			}
			case AbstractInsnNode.METHOD_INSN:
			case AbstractInsnNode.INVOKE_DYNAMIC_INSN: {
				String desc = insn instanceof MethodInsnNode ? ((MethodInsnNode) insn).desc : ((InvokeDynamicInsnNode) insn).desc;
				int sizes = Type.getArgumentsAndReturnSizes(desc);
				int receiver = insn.getOpcode() == Opcodes.INVOKESTATIC || insn.getOpcode() == Opcodes.INVOKEDYNAMIC ? 1 : 0;
				return new GridPosition((sizes >> 2) - receiver, sizes & 3, (byte) 0);
			}
			case AbstractInsnNode.LDC_INSN: {
				Object value = ((LdcInsnNode) insn).cst;
				return new GridPosition(0, value instanceof Long || value instanceof Double ? 2 : 1, (byte) 0);
			}
			case AbstractInsnNode.MULTIANEWARRAY_INSN:
				return new GridPosition(((MultiANewArrayInsnNode) insn).dims, 1, (byte) 0);
			case AbstractInsnNode.LABEL:
			case AbstractInsnNode.LINE:
			case AbstractInsnNode.FRAME:
				return new GridPosition(0, 0, (byte) 0);
			default: {
				int at = insn.getOpcode() * 2;
				return new GridPosition(STACK_EFFECTS.charAt(at) - '0', STACK_EFFECTS.charAt(at + 1) - '0', (byte) 0);
			}
		}
	}

	/**
	 * True once count has reached required.
	 */
	static boolean isComplete(int count, int required) {
		return count >= required;
	}

	/**
	 * A reader of the named class's bytes from this class's loader, or null if there are none.
	 */
	static ClassReader openClass(String internalName) {
		try (InputStream in = BytecodeUtil.class.getClassLoader().getResourceAsStream(internalName.concat(".class"))) {
			return in == null ? null : new ClassReader(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * An INVOKESTATIC of target, given as "owner/name".
	 */
	static MethodInsnNode invokeStatic(String target, String descriptor) {
		int split = target.lastIndexOf('/');
		return new MethodInsnNode(Opcodes.INVOKESTATIC, target.substring(0, split), target.substring(split + 1), descriptor, false);
	}

	/**
	 * Local slots the arguments take, with the receiver of an instance method.
	 */
	static int argumentSize(MethodNode method) {
		return (Type.getArgumentsAndReturnSizes(method.desc) >> 2) - ((method.access & Opcodes.ACC_STATIC) != 0 ? 1 : 0);
	}

	/**
	 * Pushes the zero value of the descriptor's type: null, 0, 0L, 0F or 0D.
	 */
	static AbstractInsnNode defaultValue(String descriptor) {
		switch (Type.getType(descriptor).getSort()) {
			case Type.OBJECT:
			case Type.ARRAY:
				return new InsnNode(Opcodes.ACONST_NULL);
			case Type.LONG:
				return new InsnNode(Opcodes.LCONST_0);
			case Type.FLOAT:
				return new InsnNode(Opcodes.FCONST_0);
			case Type.DOUBLE:
				return new InsnNode(Opcodes.DCONST_0);
			default:
				return new InsnNode(Opcodes.ICONST_0);
		}
	}

	/**
	 * The return instruction for a type descriptor, RETURN for "V".
	 */
	static InsnNode returnInsn(String descriptor) {
		return new InsnNode(Type.getType(descriptor).getOpcode(Opcodes.IRETURN));
	}

	/**
	 * Makes to the same class as from: every public field of the node is copied over.
	 */
	static void copyInto(ClassNode from, ClassNode to) {
		try {
			for (Field field : ClassNode.class.getFields()) {
				if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) field.set(to, field.get(from));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static String describeTarget(String key) {
		throw hiddenKey(key);
	}

	/**
	 * count divided by loadFactor, rounded up: the table slots needed for count/16 entries at a
	 * load factor of loadFactor/16 (160 at 10 gives 16), or the words needed for count bits at 64.
	 */
	public static int capacityFor(int count, int loadFactor) {
		return (count + loadFactor - 1) / loadFactor;
	}

	public static byte[] toBytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Inflates a chunk payload: zlib (type 2), or raw deflate once a gzip header is skipped (type 1).
	 */
	public static ByteBuffer decompress(ByteBuffer buffer) throws java.util.zip.DataFormatException {
		byte[] in = new byte[buffer.remaining()];
		buffer.get(in);
		boolean zlib = in.length > 1 && (in[0] & 0x0F) == 8 && ((in[0] & 0xFF) << 8 | in[1] & 0xFF) % 31 == 0;
		java.util.zip.Inflater inflater = new java.util.zip.Inflater(!zlib);
		inflater.setInput(in);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(in.length * 4);
		byte[] chunk = new byte[8192];
		while (!inflater.finished()) {
			int n = inflater.inflate(chunk);
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				throw new java.util.zip.DataFormatException("truncated deflate data");
			}
			out.write(chunk, 0, n);
		}
		inflater.end();
		return ByteBuffer.wrap(out.toByteArray());
	}

	/**
	 * Shrinks an IntHashMap's table after removals, the reverse of the growth in RemapHelper.putSlot.
	 */
	public static void compact(IntHashMap map) {
		int length = map.keys.length;
		while (length > 16 && map.size <= length / 2 * map.bucketBits / 16) {
			length /= 2;
		}
		if (length == map.keys.length) {
			return;
		}
		int[] oldKeys = map.keys;
		Object[] oldValues = map.values;
		map.keys = new int[length];
		map.values = new Object[length];
		Arrays.fill(map.keys, map.emptyKey);
		for (int i = 0; i < oldKeys.length; i++) {
			if (oldKeys[i] != map.emptyKey) {
				int slot = slotOf(map, oldKeys[i]);
				map.keys[slot] = oldKeys[i];
				map.values[slot] = oldValues[i];
			}
		}
	}

	/**
	 * Slot holding value, or else the first free slot of its probe run.
	 */
	public static int slotOf(IntHashSet set, int value) {
		int mask = set.table.length - 1;
		int slot = HashCommon.mix(value) & mask;
		while (set.table[slot] != set.emptyValue && set.table[slot] != value) {
			slot = slot + 1 & mask;
		}
		return slot;
	}

	public static boolean containsInt(IntHashSet set, int value) {
		return set.table[slotOf(set, value)] != set.emptyValue;
	}

	public static boolean addInt(IntHashSet set, int value) {
		int slot = slotOf(set, value);
		if (set.table[slot] != set.emptyValue) {
			return false;
		}
		set.table[slot] = value;
		if (++set.size > set.table.length * set.initialCapacity / 16) {
			rehash(set);
		}
		return true;
	}

	public static boolean removeInt(IntHashSet set, int value) {
		int slot = slotOf(set, value);
		if (set.table[slot] == set.emptyValue) {
			return false;
		}
		removeAt(set, slot);
		return true;
	}

	/**
	 * Frees slot and shifts later entries of the probe run back into the gap, so the slot may hold
	 * another value afterwards.
	 */
	public static void removeAt(IntHashSet set, int slot) {
		int[] table = set.table;
		int mask = table.length - 1;
		int free = slot;
		for (int i = slot + 1 & mask; table[i] != set.emptyValue; i = i + 1 & mask) {
			if ((i - HashCommon.mix(table[i]) & mask) >= (i - free & mask)) {
				table[free] = table[i];
				free = i;
			}
		}
		table[free] = set.emptyValue;
		--set.size;
	}

	public static void rehash(IntHashSet set) {
		int[] old = set.table;
		set.table = new int[old.length * 2];
		Arrays.fill(set.table, set.emptyValue);
		for (int value : old) {
			if (value != set.emptyValue) {
				set.table[slotOf(set, value)] = value;
			}
		}
	}

	public static Iterator iterator(IntHashSet set) {
		return new IndexIterator(set, (byte) 0);
	}

	public static boolean containsValue(IntSet set, int value) {
		for (int i = 0; i < set.size; i++) {
			if (set.elements[i] == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends value unless it is already present, growing the array to at least minCapacity.
	 */
	public static boolean addValue(IntSet set, int value) {
		if (containsValue(set, value)) {
			return false;
		}
		if (set.size == set.elements.length) {
			set.elements = Arrays.copyOf(set.elements, Math.max(set.minCapacity, set.size * 2));
		}
		set.elements[set.size++] = value;
		return true;
	}

	public static boolean removeValue(IntSet set, int value) {
		for (int i = 0; i < set.size; i++) {
			if (set.elements[i] == value) {
				Accessors.removeIntAt(set, i);
				return true;
			}
		}
		return false;
	}

	public static Iterator iteratorOf(IntSet set) {
		return new IntArrayIterator(set);
	}

	public static void seek(ArrayIterator it) {
		Object[] table = it.array.table;
		int i = it.index + 1;
		while (i < table.length && table[i] == null) {
			i++;
		}
		it.cursor = i;
	}

	public static void advance(ArrayIterator it) {
		if (!it.hasNext()) {
			throw new NoSuchElementException();
		}
		it.index = it.cursor;
		seek(it);
	}

	public static Object[] entries(ObjectOpenHashSet2 set) {
		return set.table;
	}

	public static long[] longKeys(LongOpenHashSet set) {
		return set.keys;
	}

	public static long emptyLongKey(LongOpenHashSet set) {
		return set.emptyValue;
	}

	public static void findNextLong(LongValueIterator it) {
		long[] keys = it.owner.keys;
		int i = it.lastIndex + 1;
		while (i < keys.length && keys[i] == it.owner.emptyValue) {
			i++;
		}
		it.nextIndex = i;
	}

	public static void advanceLong(LongValueIterator it) {
		if (!it.hasNext()) {
			throw new NoSuchElementException();
		}
		it.lastIndex = it.nextIndex;
		findNextLong(it);
	}

	public static short[] keys(ShortOpenHashSet set) {
		return set.keys;
	}

	public static long[] usedMask(ShortOpenHashSet set) {
		return set.occupied;
	}

	public static void findNext(ShortValueIterator it) {
		long[] occupied = it.source.occupied;
		int i = it.lastIndex + 1;
		while (i < it.source.keys.length && (occupied[i >>> 6] & 1L << (i & 63)) == 0) {
			i++;
		}
		it.nextIndex = i;
	}

	public static void advance(ShortValueIterator it) {
		if (!it.hasNext()) {
			throw new NoSuchElementException();
		}
		it.lastIndex = it.nextIndex;
		findNext(it);
	}

	/**
	 * Moves a SlotIterator onto the next occupied slot of its IntHashMap.
	 */
	public static void advance(SlotIterator it) {
		if (!it.hasNext()) {
			throw new NoSuchElementException();
		}
		it.lastIndex = it.nextIndex;
		Util.seek(it);
	}

	public static int currentSlot(SlotIterator it) {
		return it.lastIndex;
	}

	public static Object[] valuesOf(IntHashMap map) {
		return map.values;
	}

	public static Object lookup(IntHashMap map, int key) {
		return map.values[slotOf(map, key)];
	}

	public static Object removeKey(IntHashMap map, int key) {
		int slot = slotOf(map, key);
		if (map.keys[slot] == map.emptyKey) {
			return null;
		}
		Object value = map.values[slot];
		Util.removeAt(map, slot);
		return value;
	}

	public static int size(IntHashMap map) {
		return map.size;
	}

	public static void clearMap(IntHashMap map) {
		Arrays.fill(map.keys, map.emptyKey);
		Arrays.fill(map.values, null);
		map.size = 0;
	}

	public static int slotOf(IntHashMap map, int key) {
		int mask = map.keys.length - 1;
		int slot = HashCommon.mix(key) & mask;
		while (map.keys[slot] != map.emptyKey && map.keys[slot] != key) {
			slot = slot + 1 & mask;
		}
		return slot;
	}

	public static void rehash(IntHashMap map) {
		int[] oldKeys = map.keys;
		Object[] oldValues = map.values;
		map.keys = new int[oldKeys.length * 2];
		map.values = new Object[oldKeys.length * 2];
		Arrays.fill(map.keys, map.emptyKey);
		for (int i = 0; i < oldKeys.length; i++) {
			if (oldKeys[i] != map.emptyKey) {
				int slot = slotOf(map, oldKeys[i]);
				map.keys[slot] = oldKeys[i];
				map.values[slot] = oldValues[i];
			}
		}
	}

	/**
	 * Slot holding key (compared by identity), or else the first free slot of its probe run.
	 */
	public static int slotOf(IdentityMap map, Object key) {
		int mask = map.keys.length - 1;
		int slot = HashCommon.mix(System.identityHashCode(key)) & mask;
		while (map.keys[slot] != null && map.keys[slot] != key) {
			slot = slot + 1 & mask;
		}
		return slot;
	}

	public static void rehash(IdentityMap map) {
		Object[] oldKeys = map.keys;
		Object[] oldValues = map.values;
		map.keys = new Object[oldKeys.length * 2];
		map.values = new Object[oldKeys.length * 2];
		for (int i = 0; i < oldKeys.length; i++) {
			if (oldKeys[i] != null) {
				int slot = slotOf(map, oldKeys[i]);
				map.keys[slot] = oldKeys[i];
				map.values[slot] = oldValues[i];
			}
		}
	}

	/**
	 * Returns the value that slot held (null for a free slot) and shifts the probe run back.
	 */
	public static Object removeAt(IdentityMap map, int slot) {
		Object[] keys = map.keys;
		if (keys[slot] == null) {
			return null;
		}
		Object value = map.values[slot];
		int mask = keys.length - 1;
		int free = slot;
		for (int i = slot + 1 & mask; keys[i] != null; i = i + 1 & mask) {
			if ((i - HashCommon.mix(System.identityHashCode(keys[i])) & mask) >= (i - free & mask)) {
				keys[free] = keys[i];
				map.values[free] = map.values[i];
				free = i;
			}
		}
		keys[free] = null;
		map.values[free] = null;
		--map.size;
		return value;
	}

	public static int size(IdentityMap map) {
		return map.size;
	}

	public static Object[] identityKeys(IdentityMap map) {
		return map.keys;
	}

	public static Object emptyIdentityKey() {
		return null;
	}

	public static void findNextIdentity(IndexedIterator it) {
		Object[] keys = it.owner.keys;
		int i = it.lastIndex + 1;
		while (i < keys.length && keys[i] == null) {
			i++;
		}
		it.nextIndex = i;
	}

	public static void advanceIdentity(IndexedIterator it) {
		if (!it.hasNext()) {
			throw new NoSuchElementException();
		}
		it.lastIndex = it.nextIndex;
		findNextIdentity(it);
	}

	/**
	 * Slot holding a key equal to key, or else the first free slot of its probe run.
	 */
	public static int objectSlot(ObjectHashMap map, Object key) {
		int mask = map.keys.length - 1;
		int slot = HashCommon.mix(key.hashCode()) & mask;
		while (map.keys[slot] != null && !key.equals(map.keys[slot])) {
			slot = slot + 1 & mask;
		}
		return slot;
	}

	public static void growObject(ObjectHashMap map) {
		Object[] oldKeys = map.keys;
		Object[] oldValues = map.values;
		map.keys = new Object[oldKeys.length * 2];
		map.values = new Object[oldKeys.length * 2];
		for (int i = 0; i < oldKeys.length; i++) {
			if (oldKeys[i] != null) {
				int slot = objectSlot(map, oldKeys[i]);
				map.keys[slot] = oldKeys[i];
				map.values[slot] = oldValues[i];
			}
		}
	}

	/**
	 * Returns the value that slot held (null for a free slot) and shifts the probe run back.
	 */
	public static Object removeAt(ObjectHashMap map, int slot) {
		Object[] keys = map.keys;
		if (keys[slot] == null) {
			return null;
		}
		Object value = map.values[slot];
		int mask = keys.length - 1;
		int free = slot;
		for (int i = slot + 1 & mask; keys[i] != null; i = i + 1 & mask) {
			if ((i - HashCommon.mix(keys[i].hashCode()) & mask) >= (i - free & mask)) {
				keys[free] = keys[i];
				map.values[free] = map.values[i];
				free = i;
			}
		}
		keys[free] = null;
		map.values[free] = null;
		--map.size;
		return value;
	}

	public static int sizeOf(ObjectHashMap map) {
		return map.size;
	}

	public static Object[] keyArray(ObjectHashMap map) {
		return map.keys;
	}

	public static Object[] valueArray(ObjectHashMap map) {
		return map.values;
	}

	public static void seekEntry(BaseMapIterator it) {
		Object[] keys = it.map.keys;
		int i = it.lastIndex + 1;
		while (i < keys.length && keys[i] == null) {
			i++;
		}
		it.nextIndex = i;
	}

	public static void advanceEntry(BaseMapIterator it) {
		if (!it.hasNext()) {
			throw new NoSuchElementException();
		}
		it.lastIndex = it.nextIndex;
		seekEntry(it);
	}

	public static int entryIndex(BaseMapIterator it) {
		return it.lastIndex;
	}

	/**
	 * Slot holding key with the given hash, or else the first free slot of its probe run.
	 */
	public static int compactSlot(CompactHashMap map, Object key, int hash) {
		int mask = map.keys.length - 1;
		int slot = HashCommon.mix(hash) & mask;
		while (map.keys[slot] != null && (map.hashes[slot] != hash || !key.equals(map.keys[slot]))) {
			slot = slot + 1 & mask;
		}
		return slot;
	}

	public static void growCompact(CompactHashMap map) {
		Object[] oldKeys = map.keys;
		int[] oldHashes = map.hashes;
		Object[] oldValues = map.values;
		map.keys = new Object[oldKeys.length * 2];
		map.hashes = new int[oldKeys.length * 2];
		map.values = new Object[oldKeys.length * 2];
		for (int i = 0; i < oldKeys.length; i++) {
			if (oldKeys[i] != null) {
				int slot = compactSlot(map, oldKeys[i], oldHashes[i]);
				map.keys[slot] = oldKeys[i];
				map.hashes[slot] = oldHashes[i];
				map.values[slot] = oldValues[i];
			}
		}
	}

	/**
	 * Frees slot (if it is taken) and shifts the probe run back.
	 */
	public static void removeAt(CompactHashMap map, int slot) {
		Object[] keys = map.keys;
		if (keys[slot] == null) {
			return;
		}
		int mask = keys.length - 1;
		int free = slot;
		for (int i = slot + 1 & mask; keys[i] != null; i = i + 1 & mask) {
			if ((i - HashCommon.mix(map.hashes[i]) & mask) >= (i - free & mask)) {
				keys[free] = keys[i];
				map.hashes[free] = map.hashes[i];
				map.values[free] = map.values[i];
				free = i;
			}
		}
		keys[free] = null;
		map.values[free] = null;
		--map.size;
	}

	public static int entryCount(CompactHashMap map) {
		return map.size;
	}

	public static Set entrySet(LongHashMap map) {
		return new LongKeySet(map);
	}

	public static Collection values(LongHashMap map) {
		return new EntryCollection(map);
	}

	/**
	 * Slot holding key, or else the first free slot (one holding defaultValue) of its probe run.
	 */
	public static int slotOf(LongHashMap map, long key) {
		int mask = map.keys.length - 1;
		int slot = (int) HashCommon.mix(key) & mask;
		while (map.keys[slot] != map.defaultValue && map.keys[slot] != key) {
			slot = slot + 1 & mask;
		}
		return slot;
	}

	public static Object get(LongHashMap map, long key) {
		return map.values[slotOf(map, key)];
	}

	public static boolean containsKey(LongHashMap map, long key) {
		return map.keys[slotOf(map, key)] != map.defaultValue;
	}

	/**
	 * Puts value only when key is absent; returns the value already there, or null.
	 */
	public static Object putIfAbsent(LongHashMap map, long key, Object value) {
		Object old = get(map, key);
		if (old == null) {
			put(map, key, value);
		}
		return old;
	}

	public static Object put(LongHashMap map, long key, Object value) {
		if (key == map.defaultValue) {
			moveEmptyMarker(map);
		}
		int slot = slotOf(map, key);
		if (map.keys[slot] != map.defaultValue) {
			Object old = map.values[slot];
			map.values[slot] = value;
			return old;
		}
		map.keys[slot] = key;
		map.values[slot] = value;
		if (++map.size > map.keys.length * map.capacityLimit / 16) {
			rehash(map);
		}
		return null;
	}

	/**
	 * A key equal to the empty marker (defaultValue) could not be stored, so the marker moves to a
	 * random value no stored key has, and every free slot takes it.
	 */
	static void moveEmptyMarker(LongHashMap map) {
		long old = map.defaultValue;
		long marker;
		do {
			marker = LongHashMap.random.nextLong();
		} while (marker == old || Longs.contains(map.keys, marker));
		for (int i = 0; i < map.keys.length; i++) {
			if (map.keys[i] == old) {
				map.keys[i] = marker;
			}
		}
		map.defaultValue = marker;
	}

	public static Object removeKey(LongHashMap map, long key) {
		int slot = slotOf(map, key);
		if (map.keys[slot] == map.defaultValue) {
			return null;
		}
		Object value = map.values[slot];
		RemapHelper.removeAt(map, slot);
		return value;
	}

	public static void rehash(LongHashMap map) {
		long[] oldKeys = map.keys;
		Object[] oldValues = map.values;
		map.keys = new long[oldKeys.length * 2];
		map.values = new Object[oldKeys.length * 2];
		Arrays.fill(map.keys, map.defaultValue);
		for (int i = 0; i < oldKeys.length; i++) {
			if (oldKeys[i] != map.defaultValue) {
				int slot = slotOf(map, oldKeys[i]);
				map.keys[slot] = oldKeys[i];
				map.values[slot] = oldValues[i];
			}
		}
	}

	public static int size(LongHashMap map) {
		return map.size;
	}

	public static void clearMap(LongHashMap map) {
		Arrays.fill(map.keys, map.defaultValue);
		Arrays.fill(map.values, null);
		map.size = 0;
	}

	public static void advanceValue(IndexedIterator3 it) {
		if (!it.hasNext()) {
			throw new NoSuchElementException();
		}
		it.lastIndex = it.index;
		RemapHelper.seekNext(it);
	}

	public static int valueIndex(IndexedIterator3 it) {
		return it.lastIndex;
	}

	public static Object[] valueArray(LongHashMap map) {
		return map.values;
	}

	public static int head(LongRingBuffer ring) {
		return ring.head;
	}

	public static int tail(LongRingBuffer ring) {
		return ring.tail;
	}

	public static long[] elements(LongRingBuffer ring) {
		return ring.elements;
	}

	public static void setHead(LongRingBuffer ring, int head) {
		ring.head = head;
	}

	public static void setTail(LongRingBuffer ring, int tail) {
		ring.tail = tail;
	}

	public static void clear(LongRingBuffer ring) {
		ring.head = 0;
		ring.tail = 0;
	}

	/**
	 * Steps tail back one slot, wrapping below 0.
	 */
	public static void drop_tail(LongRingBuffer ring) {
		ring.tail = ring.tail - 1 & ring.elements.length - 1;
	}

	/**
	 * Index of the long word holding bit.
	 */
	public static int wordIndex(int bit) {
		return bit >> 6;
	}

	// dest takes the bits of src
	public static void copyBits(LongBitSet dest, LongBitSet src) {
		RemapHelper.clearBits(dest);
		RemapHelper.union(dest, src);
	}

	// sets bits from (inclusive) to to (exclusive)
	public static void setBitRange(LongBitSet set, int from, int to) {
		for (int bit = from; bit < to; bit++) {
			RemapHelper.set(set, bit);
		}
	}

	public static void clearBitRange(LongBitSet set, int from, int to) {
		int end = Math.min(to, set.lastWordIndex + 1);
		for (int bit = from; bit < end; bit++) {
			set.words[wordIndex(bit)] &= ~(1L << bit);
		}
	}

	// highest set bit at or below from, or -1
	public static int previousSetBit(LongBitSet set, int from) {
		for (int bit = Math.min(from, set.lastWordIndex); bit >= 0; bit--) {
			if (RemapHelper.get(set, bit)) {
				return bit;
			}
		}
		return -1;
	}

	/**
	 * First fit: the start of the first free run of count positions in a range vector (see
	 * Util.setRange), marked used when mark is set; -1 when no run is long enough.
	 */
	public static int allocateSectors(IntVector ranges, int count, boolean mark) {
		for (int i = 0; i < ranges.count; i += 2) {
			int start = i == 0 ? 0 : ranges.values[i - 1];
			if (ranges.values[i] - start >= count) {
				if (mark) {
					Util.setRange(ranges, start, count);
				}
				return start;
			}
		}
		return -1;
	}

	// takes the value at head, or -1 when the deque is empty
	public static int pollInt(IntDeque deque) {
		if (deque.head == deque.tail) {
			return -1;
		}
		int value = deque.elements[deque.head];
		deque.head = deque.head + 1 & deque.elements.length - 1;
		return value;
	}

	public static boolean isQueueEmpty(IntDeque deque) {
		return deque.head == deque.tail;
	}

	public static void clearQueue(IntDeque deque) {
		deque.head = 0;
		deque.tail = 0;
	}

	// the set's values in iteration order
	public static short[] toBlockArray(ShortOpenHashSet set) {
		short[] values = new short[set.size];
		ShortValueIterator it = new ShortValueIterator(set, (byte) 0);
		for (int i = 0; i < values.length; i++) {
			values[i] = it.nextShort();
		}
		return values;
	}

	public static byte tagTypeId(NbtTagType type) {
		return (byte) type.ordinal();
	}

	/** Where the reader stands, to start an error message: its buffer position and nesting depth. */
	public static String locationPrefix(BinaryJsonReader reader) {
		return "at " + reader.buffer.position() + ", depth " + (reader.containerLevel + 1) + ": ";
	}

	public static Object previousElement(IndexedListIterator it) {
		return Integer.valueOf(it.currentIndex());
	}

	public static void setElement(IndexedListIterator it, Integer value) {
		it.moveTo(value);
	}

	public static void addElement(IndexedListIterator it) {
		it.removeCurrent();
	}

	/**
	 * Waits on monitor (whose lock the caller holds) until notified or until the System.nanoTime
	 * deadline; false without waiting once the deadline has passed.
	 */
	public static boolean awaitUntil(Object monitor, long deadline) throws InterruptedException {
		long remaining = deadline - System.nanoTime();
		if (remaining <= 0) {
			return false;
		}
		TimeUnit.NANOSECONDS.timedWait(monitor, remaining);
		return true;
	}

	public static Object[] slots(IntIdentityMap map) {
		return map.keys;
	}

	/**
	 * Frees slot and shifts later entries of the probe run back into the gap.
	 */
	public static void removeSlot(IntIdentityMap map, int slot) {
		Object[] keys = map.keys;
		int mask = keys.length - 1;
		int free = slot;
		for (int i = slot + 1 & mask; keys[i] != null; i = i + 1 & mask) {
			if ((i - HashCommon.mix(System.identityHashCode(keys[i])) & mask) >= (i - free & mask)) {
				keys[free] = keys[i];
				map.values[free] = map.values[i];
				free = i;
			}
		}
		keys[free] = null;
		map.values[free] = 0;
		--map.size;
	}

	/**
	 * Points next at the first occupied slot after current (the table length if none).
	 */
	public static void seek(HashIterator2 it) {
		Object[] keys = it.table.keys;
		int i = it.current + 1;
		while (i < keys.length && keys[i] == null) {
			i++;
		}
		it.next = i;
	}

	public static Map.Entry nextNode(NodeIterator2 it) {
		if (!it.hasNext()) {
			throw new NoSuchElementException();
		}
		it.current = it.next;
		seek(it);
		return new AbstractMap.SimpleEntry(it.node.keys[it.current], it.node.values[it.current]);
	}

	/**
	 * The holder's map of groups, each value a List.
	 */
	public static Map asMap(ConfigHolder holder) {
		return holder.map;
	}

	public static boolean isEmptyMap(ConfigHolder holder) {
		return holder.map.isEmpty();
	}

	/** The list kept under key, or null. */
	public static Collection lookupTransformers(ConfigHolder holder, String key) {
		return (Collection) holder.map.get(key);
	}

	/** The bytes of file, or fallback when it cannot be read. */
	public static byte[] readBytes(Path file, byte[] fallback) {
		try {
			return Files.readAllBytes(file);
		} catch (IOException e) {
			return fallback;
		}
	}

	/** True only if the SHA-256 of the jar equals expected. */
	public static boolean verifyJar(Path jar, byte[] expected) throws IOException {
		try {
			return java.security.MessageDigest.isEqual(java.security.MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(jar)), expected);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final LogHandler logHandler = newLogHandler();

	/** Log4j when its classes can be loaded, else the console. */
	private static LogHandler newLogHandler() {
		try {
			return new Log4jLogAdapter("Miteren");
		} catch (NoClassDefFoundError e) {
			return LogFormatter.INSTANCE;
		}
	}

	public static void log(LogMarker marker, String format, Object... args) {
		publish(LogLevel.DEBUG, marker, format, args);
	}

	public static void logInfo(LogMarker marker, String format, Object... args) {
		publish(LogLevel.INFO, marker, format, args);
	}

	public static void logWarn(LogMarker marker, String format, Object... args) {
		publish(LogLevel.WARN, marker, format, args);
	}

	public static void logError(LogMarker marker, String format, Object... args) {
		publish(LogLevel.ERROR, marker, format, args);
	}

	/**
	 * A Throwable as the last argument is also logged as the cause.
	 */
	private static void publish(LogLevel level, LogMarker marker, String format, Object[] args) {
		if (!logHandler.isLoggable(level, marker)) return;
		Object last = args.length > 0 ? args[args.length - 1] : null;
		logHandler.publish(System.currentTimeMillis(), level, marker, String.format(format, args), format, last instanceof Throwable ? (Throwable) last : null);
	}

	/**
	 * The extra library jars PropertyStore.register checks, primary first, as listed to prepare.
	 * Nothing in the code names any, so register is called with no list.
	 */
	private static final List<java.net.URL> libraries = new ArrayList<java.net.URL>();

	/** Reads the library list, one URL per line; a null list names none. */
	static void prepare(InputStream list) {
		if (list == null) return;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(list, StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) libraries.add(new java.net.URL(line));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static java.net.URL primaryLibrary() {
		return libraries.size() > 0 ? libraries.get(0) : null;
	}

	static java.net.URL secondaryLibrary() {
		return libraries.size() > 1 ? libraries.get(1) : null;
	}

	static boolean needsRefresh(java.net.URL library) {
		return library != null;
	}

	/** Reads every entry of the library jar, checking signed entries when verify is set. */
	static void refresh(java.net.URL library, boolean verify) {
		try (java.util.jar.JarFile jar = new java.util.jar.JarFile(toPath(library).toFile(), verify)) {
			byte[] buffer = new byte[8192];
			for (java.util.jar.JarEntry entry : Collections.list(jar.entries())) {
				try (InputStream in = jar.getInputStream(entry)) {
					while (in.read(buffer) > 0);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
