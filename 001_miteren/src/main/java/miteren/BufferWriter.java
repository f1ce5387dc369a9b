/*
 * Writes length-prefixed blocks into a ByteBuffer and tracks the stream-wide position of the
 * current block start. Each block begins with an int slot that endBlock fills with the block's
 * length. beginBlock and endBlock both move blockStart to the current buffer position and set
 * absolutePosition to baseOffset plus that position. The constructor queues its first buffer in
 * pending and registers the writer with CommandQueue.
 */
package miteren;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BufferWriter
{
	public final BlockingQueue pending = new ArrayBlockingQueue(16);

	public static final BlockingQueue pool = new ArrayBlockingQueue(64);

	public static final Map cache = new ConcurrentHashMap();

	public static final ArrayList registry = new ArrayList();

	public static final AtomicInteger counter = new AtomicInteger();

	public long lastFlushed;

	public int blockStart, depth;
	
	public volatile long absolutePosition;
	
	public long baseOffset;
	
	public boolean flushed;

	public ByteBuffer buffer = GLState.newBuffer();

	public boolean closed;

	public BufferWriter()
	{
		pending.add(buffer);
		
		CommandQueue.registerWriter(this);
	}
	
	/**
	 * With assertions on, the int at the old blockStart must already equal the distance to the
	 * current position, and that holds only after endBlock has closed the previous block.
	 */
	public static void beginBlock(BufferWriter writer)
	{
		ByteBuffer buffer = writer.buffer;
		
		int offset = buffer.position();

		assert buffer.getInt(writer.blockStart) == offset - writer.blockStart;
		
		writer.blockStart = offset;
		
		writer.absolutePosition = writer.baseOffset + offset;
	}
	
	public static final void endBlock(BufferWriter writer)
	{
		ByteBuffer buffer = writer.buffer;
		
		int offset = buffer.position();
    	
    	// A block shorter than 8 bytes fails this assertion. For example, with blockStart 100 and
    	// position 140, 40 is written at offset 100, blockStart becomes 140, and absolutePosition
    	// becomes baseOffset plus 140.
    	assert offset >= writer.blockStart + 8;

        // Store the block length at its start
        buffer.putInt(writer.blockStart, offset - writer.blockStart);
        
        writer.blockStart = offset;
        
        writer.absolutePosition = writer.baseOffset + offset;
    }
}
