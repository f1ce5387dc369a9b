/*
 * Contract for encoding values at ByteBuffer offsets and reporting each value's encoded size.
 */
package miteren;

import java.nio.ByteBuffer;

public interface ValueCodec {
    int read(ByteBuffer buffer, int offset);

    Object readObject(ByteBuffer buffer, int offset);

    boolean write(ByteBuffer buffer, int offset, Object value);

    int sizeOf(Object value);
}
