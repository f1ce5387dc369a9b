/*
 * Walks a PrioritizedBlockingQueue in three stages, 0 to 2. Each stage covers one backing array
 * from a start index to an end index read from the buffer, then that stage's Queue. hasNext moves
 * from stage to stage and creates each queue iterator lazily. next records which stage and which
 * slot or iterator produced the element, so remove can later delete it by shifting the array or by
 * passing the call to the queue iterator. On an array removal the new end index is written back to
 * the buffer.
 */
package miteren;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;

public final class RingIterator implements Iterator {
	
	/**
	 * Taken from the queue class's assertion status; when assertions are enabled, the final
	 * branches check that the stage is 2.
	 */
	private static boolean assertionsDisabled = !PrioritizedBlockingQueue.class.desiredAssertionStatus();
	
	private PrioritizedBlockingQueue buffer;
	
	private int stage;
	
	private int index;
	
	private int removeStage;
	
	private int removeIndex;
	
	private Iterator delegate;
	
	private Iterator removeDelegate;
	
	@Override
	public final boolean hasNext() {
		// Stage 3 means every array and queue has been used up.
		while (stage < 3) {
			final int st, end;
			final Queue dl;
			if (stage == 0) {
				st = Clock.getCursor(buffer);
				end = CompactStateStorage.getTail(buffer);
				dl = PacketUtil.getPendingQueue(buffer);
			}
			else if (stage == 1) {
				st = CompactStateStorage.getCount(buffer);
				end = Clock.getCount(buffer);
				dl = Clock.getQueue(buffer);
			}
			else {
				if (!assertionsDisabled && stage != 2)
					throw new AssertionError();
				st = CompactStateStorage.getHead(buffer);
				end = Clock.getCapacity(buffer);
				dl = Clock.getOverflowQueue(buffer);
			}
			// An index of -1 marks a stage that has not been entered yet, so the index starts at
			// that stage's start.
			if (index == -1)
				index = st;
			// Array slots come first; a stage only reaches its queue once index equals end.
			if (index != end)
				return true;
			if (delegate == null)
				delegate = dl.iterator();
			if (delegate.hasNext())
				return true;
			// Resetting index and delegate lets the next pass of the loop start the following
			// stage from scratch.
			stage++;
			index = -1;
			delegate = null;
		}
		return false;
	}

	@Override
	public final Object next() {
		if (!hasNext())
			throw new NoSuchElementException();
		// Captured before anything else moves, because a later hasNext may advance to another
		// stage before remove is called.
		removeStage = stage;
		removeDelegate = delegate;
		Object result;
		if (delegate == null) {
			removeIndex = index;
			// removeIndex keeps the slot just returned while index moves on through
			// Clock.nextIndex.
			index = Clock.nextIndex(index);
			if (stage == 0)
				result = PacketUtil.getItems(buffer)[removeIndex];
			else if (stage == 1)
				result = Clock.getSpareSlots(buffer)[removeIndex];
			else
				result = Clock.getSlots(buffer)[removeIndex];
		}
		else
			result = delegate.next();
		return result;
	}

	@Override
	public final void remove() {
		if (removeDelegate == null) {
			// ~0 (-1) means next has not been called since construction or since the last array
			// removal.
			if (removeStage == ~0)
				throw new IllegalStateException("remove without next");
			final int start, end;
			final Object[] items;
			if (removeStage == 0) {
				items = PacketUtil.getItems(buffer);
				start = Clock.getCursor(buffer);
				end = PacketUtil.wrapIndex(CompactStateStorage.getTail(buffer));
				FastBlockStateContainer.setIndex(buffer, end);
			}
			else if (removeStage == 1) {
				items = Clock.getSpareSlots(buffer);
				start = CompactStateStorage.getCount(buffer);
				end = PacketUtil.wrapIndex(Clock.getCount(buffer));
				Clock.setQueueCapacity(buffer, end);
			}
			else {
				if (!assertionsDisabled && removeStage != 2)
					throw new AssertionError();
				items = Clock.getSlots(buffer);
				start = CompactStateStorage.getHead(buffer);
				end = PacketUtil.wrapIndex(Clock.getCapacity(buffer));
				Clock.setCursor(buffer, end);
			}
			int rem = removeIndex;
			// When start is below end the live range is contiguous, so the slot must lie inside
			// it, and end - rem elements move down one place.
			if (start < end) {
				if (rem < start || rem > end)
					throw new ConcurrentModificationException("remove " + rem + " from [" + start + ".." + end + "]");
				System.arraycopy(items, rem + 1, items, rem, end - rem);
			}
			else if (rem <= end)
				System.arraycopy(items, rem + 1, items, rem, end - rem);
			else {
				// In a wrapped range, a slot above end must be at or past start. For example, with
				// start 1000, end 5 and rem 1010, slots 1011..1023 shift down, slot 0 moves to
				// 1023, and slots 1..5 move to 0..4.
				if (rem < start)
					throw new ConcurrentModificationException("remove " + rem + " from [0.." + end + "]+[" + start + "..1024[");
				// wrapped range: shift the tail, then carry the first slot over to the end
				System.arraycopy(items, rem + 1, items, rem, 1023 - rem);
				items[1023] = items[0];
				System.arraycopy(items, 1, items, 0, end);
			}
			// The last slot of the range is left empty after the shift.
			items[end] = null;
			if (stage == removeStage)
				index = PacketUtil.wrapIndex(index);
			// Clears the marker, so a second remove without a new next throws.
			removeStage = ~0;
		}
		else
			removeDelegate.remove();
	}
	
	/**
	 * Starts before stage 0 with nothing to remove.
	 */
	public RingIterator(PrioritizedBlockingQueue buffer) {
		this.buffer = buffer;
		index = -1;
		removeStage = ~0;
	}
	
}
