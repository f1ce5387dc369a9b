/*
 * Allocates a 3584-byte LWJGL buffer and an int view over the same memory, giving 896 ints.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

public final class ScratchBuffers
{
	public ByteBuffer byteBuffer;
	public IntBuffer intView;
	
	public ScratchBuffers()
	{
		this.byteBuffer = BufferUtils.createByteBuffer(3584);
		this.intView = this.byteBuffer.asIntBuffer();
	}
}
