/*
 * Walks an IntDeque's circular element array from head to tail, with position holding the next
 * slot to read and lastIndex the slot last returned, or -1. All wrap-around uses & (length - 1),
 * so the array length must be a power of two. moveTo and remove act on lastIndex, and remove
 * clears it afterwards.
 */
package miteren;

import java.util.NoSuchElementException;

public class RingListIterator extends IndexedListIterator {
   /** This contains the ring queue used by the list iterator. */
   private IntDeque queue;
   
   /** This value tracks the last index, if any. */
   private int lastIndex;

   /** This integer value tracks the current slot position. */
   private int position;
   
   /** This offset is always zero. */
   @SuppressWarnings("unused")
   private int offset;

   @Override
   public final int currentIndex() {
      if (position == Accessors.dequeHead(queue)) {
         throw new NoSuchElementException();
      }
      // Steps position back one slot with wrap-around and records it as lastIndex; with length 8,
      // position 0 becomes 7.
      position = lastIndex = position + Accessors.dequeElements(queue).length - 1 & Accessors.dequeElements(queue).length - 1;
      return Accessors.dequeElements(queue)[position];
   }
   
   @Override
   public boolean hasPrevious() {
      if (position != Accessors.dequeHead(queue)) {
         return true;
      }
      return false;
   }
   
   @Override
   public final void moveTo(int index) {
      if (lastIndex == -1) {
         throw new IllegalStateException();
      }
      Accessors.dequeElements(queue)[lastIndex] = index;
   }

   @Override
   public void remove() {
      if (lastIndex == -1) {
         throw new IllegalStateException();
      }
      
      if (lastIndex == Accessors.dequeHead(queue)) { // check if we're removing the head element
         // Removing the head only advances head; if the last move was backward, position was on
         // that slot and follows to the new head.
         Accessors.setDequeHead(queue, Accessors.dequeHead(queue) + 1 & Accessors.dequeElements(queue).length - 1);
         if (position == lastIndex) {
            position = Accessors.dequeHead(queue);
         }
      } else {
         // The deque wraps and the removed slot is in the upper run, so that run closes the gap,
         // slot 0 moves to the last slot and the lower run shifts down; with length 8, head 6,
         // tail 2 and lastIndex 7, slot 7 gets slot 0, slot 0 gets slot 1, and tail becomes 1.
         if (Accessors.dequeTail(queue) < Accessors.dequeHead(queue) && lastIndex >= Accessors.dequeHead(queue)) {
            System.arraycopy(Accessors.dequeElements(queue), lastIndex + 1, Accessors.dequeElements(queue), lastIndex, Accessors.dequeElements(queue).length - (lastIndex + 1));
            if (Accessors.dequeTail(queue) > 0) { // queue is split at this point - so we need to copy head to tail
               Accessors.dequeElements(queue)[Accessors.dequeElements(queue).length - 1] = Accessors.dequeElements(queue)[0];
               System.arraycopy(Accessors.dequeElements(queue), 1, Accessors.dequeElements(queue), 0, Accessors.dequeTail(queue) - 1);
               Accessors.decrementDequeTail(queue);
            } else {
               Accessors.setDequeTail(queue, Accessors.dequeElements(queue).length - 1);
            }
         } else {
            // Inside a run that ends at tail, later elements shift down one slot and tail drops by
            // one.
            System.arraycopy(Accessors.dequeElements(queue), lastIndex + 1, Accessors.dequeElements(queue), lastIndex, Accessors.dequeTail(queue) - (lastIndex + 1));
            Accessors.decrementDequeTail(queue);
         }
         if (position != lastIndex) {
            // After a forward nextInt, position was just past the removed slot and must step back
            // to stay on the element that shifted down.
            position = position + Accessors.dequeElements(queue).length - 1 & Accessors.dequeElements(queue).length - 1;
         }
      }
      lastIndex = -1;
   }
   
   @Override
   public final void removeCurrent() {
      if (this.lastIndex == -1) {
         throw new IllegalStateException();
      }
      // Always throws once a returned element exists.
      throw new UnsupportedOperationException();
   }
   
   @Override
   public boolean hasNext() {
      if (position != Accessors.dequeTail(queue)) {
         return true;
      }
      return false;
   }
   
   @Override
   public int nextIndex() {
      if (position >= Accessors.dequeHead(queue)) {
         return position - Accessors.dequeHead(queue);
      } else {
         // Wrapped positions add the array length: length 8, head 6 and position 1 give 1 + 8 - 6
         // = 3.
         return position + Accessors.dequeElements(queue).length - Accessors.dequeHead(queue);
      }
   }
   
   @Override
   public final int nextInt() {
      if (position == Accessors.dequeTail(queue)) {
         throw new NoSuchElementException();
      }
      final int elem = Accessors.dequeElements(queue)[lastIndex = position];
      position = position + 1 & Accessors.dequeElements(queue).length - 1;
      return elem;
   }
   
   public RingListIterator(final IntDeque intQueue) {
      super();
      queue = intQueue;
      offset = 0;
      // Starts at head with lastIndex -1, so remove and moveTo throw until an element is returned.
      position = Accessors.dequeHead(queue) & Accessors.dequeElements(queue).length - 1;
      lastIndex = -1;
   }
}
