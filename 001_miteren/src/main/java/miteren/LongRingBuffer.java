/*
 * Ring buffer of longs over a power-of-two array; head and tail are indices into elements, and
 * toString prints from head up to tail.
 */
package miteren;

import it.unimi.dsi.fastutil.HashCommon;

public class LongRingBuffer
{
	public int head;
	public int tail;
	public long[] elements;

	public LongRingBuffer()
	{
		this.elements = new long[4 << 2];
	}

	public LongRingBuffer(int size)
	{
		super();

		// Capacity is at least 4 and rounded up to a power of two, so 5 becomes 8 and length - 1
		// works as a wrap mask.
		this.elements = new long[HashCommon.nextPowerOfTwo(Math.max(size, 4))];
	}

	static final boolean assertionsOff = !LongRingBuffer.class.desiredAssertionStatus();

	public String toString()
	{
		StringBuilder builder;

		(builder = new StringBuilder()).append('[');

		int mask = this.elements.length - 1;
		int i = this.head;
		int e = this.tail;

		// Indices wrap through the mask; when head equals tail nothing is printed but [].
		for (; i != e; i = i + 1 & mask)
		{
			if (i != this.head)
			{
				builder.append(", ");
			}

			builder.append(this.elements[i]);
		}

		builder.append(']');

		return builder.toString();
	}
}
