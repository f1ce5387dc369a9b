package miteren.launch;

import java.nio.ByteBuffer;

/**
 * Receives the resource bytes and the source it came from, and returns the bytes to use.
 */
public interface ResourceTransformer {
    ByteBuffer transform(String absoluteName, String name, ByteBuffer resource, ClassSource contextKey);
}
