/*
 * Walks a LongRingBuffer's backing array as a list iterator. The cursor (head) moves forward with
 * nextLong toward the buffer's tail and backward with getPosition toward the buffer's head. It
 * wraps by masking with length - 1, which is correct only for power-of-two lengths. lastReturned
 * holds the slot of the last element handed out; remove and setValue act on it, so each needs a
 * prior move, and remove resets it to -1.
 */
package miteren;

import java.util.NoSuchElementException;

public class LongRingIterator extends LongListIterator
{
    private LongRingBuffer buffer;
    private int size;
    private int head;
    private int lastReturned;

    @Override
    public final long getPosition()
    {
        if (head == BytecodeUtil.head(buffer))
        {
            throw new NoSuchElementException();
        }
        // Adding length - 1 before masking steps back one slot with wrap: with length 8 and cursor
        // 0, the result is 7.
        head = (head + BytecodeUtil.elements(buffer).length - 1) & (BytecodeUtil.elements(buffer).length - 1);
        lastReturned = head;
        return BytecodeUtil.elements(buffer)[head];
    }

    @Override
    public int nextIndex()
    {
        if (head >= BytecodeUtil.head(buffer))
        {
            return head - BytecodeUtil.head(buffer);
        }
        // Wrapped case: length 8, buffer head 6 and cursor 1 give 1 + 8 - 6 = 3.
        return head + BytecodeUtil.elements(buffer).length - BytecodeUtil.head(buffer);
    }

    @Override
    public boolean hasPrevious()
    {
        return head != BytecodeUtil.head(buffer);
    }

    @Override
    public void remove()
    {
        if (lastReturned == -1)
        {
            throw new IllegalStateException();
        }

        // Removing the first element only advances the buffer's head, with no copying.
        if (lastReturned == BytecodeUtil.head(buffer))
        {
            BytecodeUtil.setHead(buffer, (BytecodeUtil.head(buffer) + 1) & BytecodeUtil.elements(buffer).length - 1);
            if (head == lastReturned)
            {
                head = BytecodeUtil.head(buffer);
            }
        }
        else
        {
            // The data wraps past the array end and the removed slot is in the upper segment. The
            // rest of that segment shifts left, slot 0 moves into the last slot, and then the low
            // segment shifts left by one.
            if ((BytecodeUtil.tail(buffer) < BytecodeUtil.head(buffer)) && (lastReturned >= BytecodeUtil.head(buffer)))
            {
                System.arraycopy(BytecodeUtil.elements(buffer), lastReturned + 1, BytecodeUtil.elements(buffer), lastReturned, BytecodeUtil.elements(buffer).length - (lastReturned + 1));
                if (BytecodeUtil.tail(buffer) > 0)
                {
                    BytecodeUtil.elements(buffer)[(BytecodeUtil.elements(buffer).length - 1)] = BytecodeUtil.elements(buffer)[0];
                    System.arraycopy(BytecodeUtil.elements(buffer), 1, BytecodeUtil.elements(buffer), 0, BytecodeUtil.tail(buffer) - 1);
                    BytecodeUtil.drop_tail(buffer);
                }
                else
                {
                    BytecodeUtil.setTail(buffer, BytecodeUtil.elements(buffer).length - 1);
                }
            }
            else
            {
                System.arraycopy(BytecodeUtil.elements(buffer), lastReturned + 1, BytecodeUtil.elements(buffer), lastReturned, BytecodeUtil.tail(buffer) - (lastReturned + 1));

                BytecodeUtil.drop_tail(buffer);
            }
            // After a forward move, the cursor is one past the removed slot, so it steps back onto
            // the element that slid into that slot. After a backward move it already points there.
            if (head != lastReturned)
            {
                head = (head + BytecodeUtil.elements(buffer).length - 1) & (BytecodeUtil.elements(buffer).length - 1);
            }
        }
        lastReturned = -1;
    }

    @Override
    public final long nextLong()
    {
        if (head == BytecodeUtil.tail(buffer))
        {
            throw new NoSuchElementException();
        }
        lastReturned = head;
        long e = BytecodeUtil.elements(buffer)[head];
        head = (head + 1) & (BytecodeUtil.elements(buffer).length - 1);
        return e;
    }

    @Override
    public boolean hasNext()
    {
        return head != BytecodeUtil.tail(buffer);
    }

    @Override
    public final void reset()
    {
        // Always throws: IllegalStateException if nothing has been returned yet, otherwise
        // UnsupportedOperationException.
        if (lastReturned == -1)
        {
            throw new IllegalStateException();
        }

        throw new UnsupportedOperationException();
    }

    public LongRingIterator(LongRingBuffer ring)
    {
        this.buffer = ring;
        this.size = 0;
        // Starts at the buffer's head, so the first nextLong returns the first element.
        this.head = (BytecodeUtil.head(buffer) & (BytecodeUtil.elements(buffer).length - 1));
        this.lastReturned = -1;
    }

    @Override
    public final void setValue(long value)
    {
        if (lastReturned == -1)
        {
            throw new IllegalStateException();
        }

        // Overwrites the slot last returned by either direction, without moving the cursor.
        BytecodeUtil.elements(buffer)[lastReturned] = value;
    }
}
