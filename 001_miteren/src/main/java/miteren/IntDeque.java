package miteren;

import it.unimi.dsi.fastutil.HashCommon;

// Contains a ring buffer of integers
public class IntDeque {
    
	// Allocates a new deque with a specified capacity
    public IntDeque(int capacity) {
        // Length must be a power of two, at least 4, because toString wraps indices with length -
        // 1 as a mask; a capacity of 5 gives 8.
        this.elements = new int[HashCommon.nextPowerOfTwo(Math.max(capacity, 4))];
    }
    
    public int[] elements;

    public int head;
    public int tail;

    static final boolean ASSERTIONS_DISABLED = !IntDeque.class.desiredAssertionStatus();

    @Override
    public String toString() {
        StringBuilder builder;
        (builder = new StringBuilder()).append('[');
        int mask = this.elements.length - 1;
        // Walks from head to tail, wrapping through the mask, so head == tail prints "[]".
        for (int index = this.head; index != this.tail; index = index + 1 & mask) {
            if (index != this.head) {
                builder.append(", ");
            }
            builder.append(this.elements[index]);
        }
        builder.append(']');
        return builder.toString();
    }
}
