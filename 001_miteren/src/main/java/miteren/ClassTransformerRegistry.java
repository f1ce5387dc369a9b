/*
 * Keeps process-wide lists of class transformers, name transformers and excluded name prefixes,
 * and applies them as a resource transformer and a name mapper. Registering a transformer adds it
 * to the main list and, if it also remaps names, to the name list, so both lists keep registration
 * order. Name mapping and byte transformation leave a class alone when its name starts with an
 * excluded prefix. Otherwise the transformers run in order, each taking the previous one's output.
 * The lists are copy-on-write, so a loop works on a snapshot while other threads register.
 */
package miteren;

import miteren.launch.ClassSource;
import miteren.launch.NameMapper;
import miteren.launch.ResourceTransformer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.launchwrapper.IClassNameTransformer;
import net.minecraft.launchwrapper.IClassTransformer;

public final class ClassTransformerRegistry implements ResourceTransformer, NameMapper {
	private static final List<IClassTransformer> transformers = new CopyOnWriteArrayList<IClassTransformer>();
	private static final List<IClassNameTransformer> nameTransformers = new CopyOnWriteArrayList<IClassNameTransformer>();

	private static final List<String> excludedPrefixes = new CopyOnWriteArrayList<String>();

	/**
	 * Builds the named class through its public no-argument constructor and rethrows any
	 * reflective failure unchecked, including a class that cannot be found. A class that is not an
	 * IClassTransformer fails with ClassCastException instead.
	 */
	public static void addTransformerByName(String name) {
		try {
			addTransformer((IClassTransformer) Class.forName(name).getConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static void addTransformer(IClassTransformer transformer) {
		transformers.add(transformer);

		if (transformer instanceof IClassNameTransformer) {
			nameTransformers.add((IClassNameTransformer) transformer);
		}
	}

	public static void addExcludedPrefix(String prefix) {
		excludedPrefixes.add(prefix);
	}

	/**
	 * @param name binary name of the class
	 *
	 * @return true if this class is excluded from ClassTransformers
	 */
	private static boolean isExcluded(String name) {
		for (String prefix : excludedPrefixes) {
			if (name.startsWith(prefix)) {
				return true;
			}
		}

		return false;
	}

	public static List<IClassTransformer> getTransformers() {
		return Collections.unmodifiableList(transformers);
	}

	@Override
	public String toObfuscated(String name) {
		// The prefix test uses the name as given, before any remapping.
		if (isExcluded(name)) return name;

		for (IClassNameTransformer transformer : nameTransformers) {
			name = transformer.remapClassName(name);
		}

		return name;
	}

	@Override
	public String toDeobfuscated(String name) {
		if (isExcluded(name)) return name;

		for (IClassNameTransformer transformer : nameTransformers) {
			name = transformer.unmapClassName(name);
		}

		return name;
	}

	@Override
	public ByteBuffer transform(String name, String transformedName, ByteBuffer bytes, ClassSource loaderRef) {
		// classes from these loaders and excluded classes are passed through untouched
		final boolean shouldTransform = loaderRef != ClassSource.FC && loaderRef != ClassSource.LIBRARY && !isExcluded(name);

		if (!shouldTransform) return bytes;

		byte[] byteArray;

		if (bytes == null) {
			byteArray = null;
		} else if (bytes.arrayOffset() + bytes.position() <= 0 && bytes.remaining() == bytes.capacity()) {
			byteArray = bytes.array();
		} else {
			int offset = bytes.arrayOffset() + bytes.position();
			byteArray = Arrays.copyOfRange(bytes.array(), offset, offset+bytes.remaining());
		}

		for (IClassTransformer transformer : transformers) {
			// Each transformer gets the transformed name as its first argument and the original
			// name as its second, and a null array is passed along unchanged.
			byteArray = transformer.transform(transformedName, name, byteArray);
		}

		// A null result, or the same array that backed the input, returns the original buffer, so
		// no new wrapper is made; any other array is wrapped without copying.
		return byteArray == null || (bytes != null && byteArray == bytes.array()) ? bytes : ByteBuffer.wrap(byteArray);
	}
}
