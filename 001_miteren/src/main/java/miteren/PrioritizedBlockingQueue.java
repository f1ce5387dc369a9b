/*
 * A blocking queue built from three 1024-slot ring buffers and three ArrayDeque overflow queues,
 * reporting unbounded capacity. insert routes an element by priority to one of three helpers and
 * wakes one waiter; every add, offer, put and addAll uses priority 1. Reads check the rings in a
 * fixed order: primaryBuffer, then secondaryBuffer, then midBuffer. So an element is served from
 * the first non-empty ring, whatever its arrival time. Methods that touch state directly are
 * synchronized on the queue, and take and timed poll wait on that same monitor.
 */
package miteren;

import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public final class PrioritizedBlockingQueue implements BlockingQueue
{
    /**
     * Ring read at primaryTail; it is empty when primaryTail equals tertiaryTail.
     */
    public final Object[] primaryBuffer;
    public int primaryHead;
    public int tertiaryTail;
    public final Queue overflowA;
    public final Queue overflowB;
    public final Queue overflowC;
    public int secondaryTail;
    public int midHead;
    /**
     * Ring read at midHead; it is empty when midHead equals primaryHead.
     */
    public final Object[] midBuffer;
    /**
     * Ring read at secondaryHead; it is empty when secondaryHead equals secondaryTail.
     */
    public final Object[] secondaryBuffer;
    public int primaryTail;
    public int secondaryHead;
    
    @Override
    public final synchronized boolean containsAll(final Collection collection) {
        // contains is synchronized too, and because the monitor is reentrant, this method can call
        // it while already holding the lock.
        for (final Object next : collection) {
            if (!this.contains(next)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final boolean offer(final Object o, final long n, final TimeUnit timeUnit) {
        // Inserts at priority 1 and reports true without waiting.
        this.insert(o, 1);
        return true;
    }
    
    @Override
    public final synchronized boolean addAll(final Collection collection) {
        // An empty collection changes nothing and returns false. Otherwise each element is
        // inserted at priority 1, in iteration order, and true is returned.
        if (collection.isEmpty()) {
            return false;
        }
        final Iterator<Object> iterator = collection.iterator();
        while (iterator.hasNext()) {
            this.insert(iterator.next(), 1);
        }
        return true;
    }
    
    @Override
    public final synchronized boolean remove(final Object o) {
        // null never matches. Otherwise only the first element equal to o is removed, through the
        // iterator.
        if (o == null) {
            return false;
        }
        final Iterator<Object> iterator = this.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(o)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final boolean add(final Object o) {
        this.insert(o, 1);
        return true;
    }
    
    @Override
    public final synchronized int size() {
        int n = 0;
        // Each ring counts its occupied slots with wraparound: with primaryTail 1000 and
        // tertiaryTail 5, it holds 5 + 1024 - 1000 = 29. The 1024 must match the buffer length set
        // in the constructor.
        if (this.primaryTail <= this.tertiaryTail) {
            n += this.tertiaryTail - this.primaryTail;
        }
        else {
            n += this.tertiaryTail + 1024 - this.primaryTail;
        }
        if (this.secondaryHead <= this.secondaryTail) {
            n += this.secondaryTail - this.secondaryHead;
        }
        else {
            n += this.secondaryTail + 1024 - this.secondaryHead;
        }
        if (this.midHead <= this.primaryHead) {
            n += this.primaryHead - this.midHead;
        }
        else {
            n += this.primaryHead + 1024 - this.midHead;
        }
        // The overflow queue sizes are added on top of the three ring counts.
        return n + this.overflowA.size() + this.overflowB.size() + this.overflowC.size();
    }
    
    @Override
    public final synchronized void clear() {
        // Slots are nulled so that cleared elements are no longer referenced, and zeroing all six
        // indices leaves every ring empty.
        Arrays.fill(this.primaryBuffer, null);
        Arrays.fill(this.secondaryBuffer, null);
        Arrays.fill(this.midBuffer, null);
        this.midHead = 0;
        this.primaryHead = 0;
        this.tertiaryTail = 0;
        this.secondaryTail = 0;
        this.secondaryHead = 0;
        this.primaryTail = 0;
        this.overflowA.clear();
        this.overflowB.clear();
        this.overflowC.clear();
    }
    
    @Override
    public final Iterator iterator() {
        // This method is not synchronized itself; traversal order is set by RingIterator.
        return new RingIterator(this);
    }
    
    @Override
    public final synchronized boolean contains(final Object o) {
        if (o == null) {
            return false;
        }
        final Iterator<Object> iterator = this.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(o)) {
                return true;
            }
        }
        return false;
    }
    
    // takes from the first non-empty ring, refilling each from its overflow queue first
    private synchronized Object pollElement() {
        if (this.primaryTail == this.tertiaryTail && !Clock.drainQueue2(this)) {
            if (this.secondaryHead == this.secondaryTail && !Clock.drainQueue(this)) {
                if (this.midHead == this.primaryHead && !Clock.drainPending(this)) {
                    // null here means every ring stayed empty after its Clock drain call.
                    return null;
                }
                // Each taken slot is nulled before its index advances through Clock.nextIndex, so
                // the buffer keeps no reference to a returned element.
                final Object o = this.midBuffer[this.midHead];
                this.midBuffer[this.midHead] = null;
                this.midHead = Clock.nextIndex(this.midHead);
                return o;
            }
            else {
                final Object o = this.secondaryBuffer[this.secondaryHead];
                this.secondaryBuffer[this.secondaryHead] = null;
                this.secondaryHead = Clock.nextIndex(this.secondaryHead);
                return o;
            }
        }
        else {
            final Object o = this.primaryBuffer[this.primaryTail];
            this.primaryBuffer[this.primaryTail] = null;
            this.primaryTail = Clock.nextIndex(this.primaryTail);
            return o;
        }
    }
    
    @Override
    public final Object remove() {
        final Object pollElement;
        if ((pollElement = this.pollElement()) == null) {
            // pollElement returns null for an empty queue; remove turns that into
            // NoSuchElementException, while poll passes the null on.
            throw new NoSuchElementException();
        }
        return pollElement;
    }
    
    @Override
    public final void put(final Object o) {
        this.insert(o, 1);
    }
    
    @Override
    public final synchronized Object[] toArray(Object[] array) {
        final int size = this.size();
        // A too-short array is replaced by a new one of the same component type and exact size. A
        // longer one is null-filled from index size onward, so its trailing slots read null.
        if (array.length < size) {
            array = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
        }
        else if (array.length > size) {
            Arrays.fill(array, size, array.length, null);
        }
        int n = 0;
        // Elements are copied in iterator order.
        for (final Object o : this) {
            array[n++] = o;
        }
        return array;
    }
    
    @Override
    public final Object poll() {
        return this.pollElement();
    }
    
    @Override
    public final synchronized Object take() throws InterruptedException {
        Object pollElement;
        // wait releases the monitor so that insert can run. Its notify wakes this loop, which
        // polls again and keeps waiting while the result is null; this also covers spurious
        // wakeups. An interrupt ends the wait with InterruptedException.
        while ((pollElement = this.pollElement()) == null) {
            this.wait();
        }
        return pollElement;
    }
    
    /**
     * Uses the same ring order and drain calls as pollElement, but leaves the slot and its index
     * untouched.
     */
    private synchronized Object headElement() {
        if (this.primaryTail == this.tertiaryTail && !Clock.drainQueue2(this)) {
            if (this.secondaryHead == this.secondaryTail && !Clock.drainQueue(this)) {
                if (this.midHead == this.primaryHead && !Clock.drainPending(this)) {
                    return null;
                }
                return this.midBuffer[this.midHead];
            }
            else {
                return this.secondaryBuffer[this.secondaryHead];
            }
        }
        else {
            return this.primaryBuffer[this.primaryTail];
        }
    }
    
    @Override
    public final synchronized int drainTo(final Collection collection) {
        int n = 0;
        Object pollElement;
        // Moves elements into collection until pollElement yields null, and returns how many
        // moved.
        while ((pollElement = this.pollElement()) != null) {
            collection.add(pollElement);
            ++n;
        }
        return n;
    }
    
    @Override
    public final int remainingCapacity() {
        return Integer.MAX_VALUE;
    }
    
    @Override
    public final Object element() {
        final Object headElement;
        if ((headElement = this.headElement()) == null) {
            throw new NoSuchElementException();
        }
        return headElement;
    }
    
    // priority <= 0, == 1 and > 1 each go to their own ring
    public final synchronized void insert(final Object o, final int n) {
        if (n <= 0) {
            FastBlockStateContainer.enqueue(this, o);
        }
        else if (n == 1) {
            Clock.offer2(this, o);
        }
        else {
            PacketUtil.offerToQueue(this, o);
        }
        // A notify follows every insert, so one thread blocked in take or timed poll can retry.
        this.notify();
    }
    
    @Override
    public final boolean offer(final Object o) {
        this.insert(o, 1);
        return true;
    }
    
    @Override
    public final synchronized boolean retainAll(final Collection collection) {
        // Any element that collection does not contain is removed through the iterator; true means
        // at least one was removed.
        boolean changed = false;
        final Iterator<Object> iterator = this.iterator();
        while (iterator.hasNext()) {
            if (!collection.contains(iterator.next())) {
                iterator.remove();
                changed = true;
            }
        }
        return changed;
    }
    
    /**
     * Removes every element that collection contains, including all copies of it.
     */
    @Override
    public final synchronized boolean removeAll(final Collection collection) {
        boolean changed = false;
        final Iterator<Object> iterator = this.iterator();
        while (iterator.hasNext()) {
            if (collection.contains(iterator.next())) {
                iterator.remove();
                changed = true;
            }
        }
        return changed;
    }
    
    public PrioritizedBlockingQueue() {
        this.primaryBuffer = new Object[1024];
        this.overflowA = new ArrayDeque();
        this.overflowB = new ArrayDeque();
        this.midBuffer = new Object[1024];
        this.secondaryBuffer = new Object[1024];
        this.overflowC = new ArrayDeque();
    }
    
    @Override
    public final Object[] toArray() {
        // Passing an empty array means a new array is allocated, unless the queue is empty; in
        // that case the empty array itself comes back.
        return this.toArray(new Object[0]);
    }
    
    @Override
    public final Object peek() {
        return this.headElement();
    }
    
    @Override
    public final synchronized int drainTo(final Collection collection, final int n) {
        // A non-positive limit polls nothing. The count is checked after each add, so at most n
        // elements move: with n = 2 and five queued, two move and three remain.
        if (n <= 0) {
            return 0;
        }
        int n2 = 0;
        Object pollElement;
        while ((pollElement = this.pollElement()) != null) {
            collection.add(pollElement);
            if (++n2 == n) {
                break;
            }
        }
        return n2;
    }
    
    @Override
    public final synchronized boolean isEmpty() {
        // Reads the indices and overflow queues directly, without the drain calls that poll and
        // peek make.
        if (this.primaryTail == this.tertiaryTail && this.secondaryHead == this.secondaryTail && this.midHead == this.primaryHead && this.overflowA.isEmpty() && this.overflowB.isEmpty() && this.overflowC.isEmpty()) {
            return true;
        }
        return false;
    }
    
    @Override
    public final synchronized Object poll(final long n, final TimeUnit timeUnit) throws InterruptedException {
        Object pollElement;
        if ((pollElement = this.pollElement()) == null) {
            // After one immediate attempt, the deadline is fixed once: 2 SECONDS gives nanoTime
            // plus 2,000,000,000. Polling repeats until awaitUntil returns false or an element
            // appears, and awaitUntil runs while the monitor is held.
            final long n2 = System.nanoTime() + timeUnit.toNanos(n);
            while (BytecodeUtil.awaitUntil(this, n2) && (pollElement = this.pollElement()) == null) {}
        }
        return pollElement;
    }
}
