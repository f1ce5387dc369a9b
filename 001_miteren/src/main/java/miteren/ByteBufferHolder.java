/*
 * Holds a mutable ByteBuffer reference and one LightweightException instance shared by all users,
 * created at class load.
 */
package miteren;

import java.nio.ByteBuffer;

public final class ByteBufferHolder
{
	public ByteBuffer buffer;

	public static final LightweightException shared = new LightweightException();
}
