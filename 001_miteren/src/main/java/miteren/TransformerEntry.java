package miteren;

import miteren.launch.ClassSource;
import miteren.launch.ResourceTransformer;

import java.nio.ByteBuffer;

/**
 * Runs the registered transformer groups over the bytes of each loaded class.
 */
public class TransformerEntry implements ResourceTransformer {
	/**
	 * Flat table of groups: a transformer, its entry count, then its entries.
	 */
	public static volatile ArrayMapPair registry;

	static {
		BytecodeUtil.registerTransformer(new TransformChain());
		BytecodeUtil.registerTransformer(new ClassTransformChain());
	}

	@Override
	public final ByteBuffer transform(final String qualifiedInternalName, final String qualifiedName, ByteBuffer bytes, final ClassSource loader) {
		// The volatile registry is read once, so a concurrent replacement cannot mix two tables in
		// one pass.
		final ArrayMapPair pairs = registry;

		if (pairs == null) {
			// With no registry yet, classes pass through unchanged.
			return bytes;
		}

		final Object[] source = pairs.values;
		int i = 0;
		ClassBytecodeTransformer transformer;
		int count;

		while (i < source.length) {
			transformer = (ClassBytecodeTransformer) source[i];
			count = (int) source[i + 1];
			// Each group gets the bytes returned by the one before it. For example, a group at i=0
			// with count 3 owns slots 2 to 4, and the next group starts at 5.
			bytes = transformer.transform(qualifiedInternalName, qualifiedName, bytes, loader, source, i + 2, i + 2 + count);
			i += 2 + count;
		}

		return bytes;
	}
}
