/*
 * Rewrites one named class's bytes for a side, returning replacement bytes.
 */
package miteren.plugin;

import java.nio.ByteBuffer;

public interface BytecodeTransformer {
	ByteBuffer transform(String side, String name, ByteBuffer data);
}
