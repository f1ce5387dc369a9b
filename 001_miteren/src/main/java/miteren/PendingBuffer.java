/*
 * Pairs an index with a ByteBuffer; both references are fixed at construction.
 */
package miteren;

import java.nio.ByteBuffer;

class PendingBuffer
{
	public final ByteBuffer buffer;
	public final int index;
	
	public PendingBuffer(int index, ByteBuffer buffer)
	{
		this.index = index;
		this.buffer = buffer;
	}
}
