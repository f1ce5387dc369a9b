package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;

/**
 * The rings walked across their wrap-around point, and the waiting done by FutureResult and
 * ThreadBoundExecutor.
 */
public class QueuesTest {
    /** A 16-slot ring holding 10..15 in slots 13, 14, 15, 0, 1, 2. */
    private static LongRingBuffer wrappedRing() {
        LongRingBuffer ring = new LongRingBuffer(16);
        ring.head = 13;
        ring.tail = 3;
        for (int i = 0; i < 6; i++) {
            ring.elements[13 + i & 15] = 10 + i;
        }
        return ring;
    }

    @Test
    public void longRingIteratorCrossesTheWrap() {
        LongRingBuffer ring = wrappedRing();
        assertEquals("[10, 11, 12, 13, 14, 15]", ring.toString());
        LongRingIterator it = new LongRingIterator(ring);
        StringBuilder seen = new StringBuilder();
        while (it.hasNext()) {
            seen.append(it.nextLong()).append(' ');
        }
        assertEquals("10 11 12 13 14 15 ", seen.toString());
        assertEquals(6, it.nextIndex());
        assertEquals(15L, it.previous());
        assertEquals(14L, it.getPosition());
        it.set(40L);
        assertEquals("[10, 11, 12, 13, 40, 15]", ring.toString());

        // Removing before the wrap point shifts the wrapped part back across it.
        it = new LongRingIterator(wrappedRing());
        it.nextLong();
        assertEquals(11L, it.nextLong());
        it.remove();
        assertEquals(12L, it.nextLong());
        assertEquals(1, it.previousIndex());
        ring = wrappedRing();
        it = new LongRingIterator(ring);
        it.nextLong();
        it.nextLong();
        it.remove();
        assertEquals("[10, 12, 13, 14, 15]", ring.toString());
        assertEquals(2, ring.tail);
        try {
            it.add(1L);
            fail();
        }
        catch (IllegalStateException expected) {
            // nothing returned since the remove
        }
    }

    @Test
    public void intDequeIteratorRemovesHeadAndWraps() {
        IntDeque deque = new IntDeque(4);
        deque.head = 2;
        deque.tail = 1;
        deque.elements[2] = 7;
        deque.elements[3] = 8;
        deque.elements[0] = 9;
        RingListIterator it = new RingListIterator(deque);
        assertEquals(7, it.nextInt());
        it.remove();
        assertEquals("[8, 9]", deque.toString());
        assertEquals(8, it.next());
        assertEquals(9, it.nextInt());
        assertFalse(it.hasNext());
        assertEquals(9, it.previous());
        it.set(5);
        assertEquals("[8, 5]", deque.toString());
    }

    @Test
    public void futureResultTimesOutThenCompletes() throws Exception {
        final FutureResult future = new FutureResult();
        long start = System.nanoTime();
        try {
            future.get(50, TimeUnit.MILLISECONDS);
            fail();
        }
        catch (TimeoutException expected) {
            assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(50));
        }
        Thread completer = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(20);
                }
                catch (InterruptedException e) {
                    return;
                }
                future.setResult("done");
            }
        };
        completer.start();
        assertEquals("done", future.get(10, TimeUnit.SECONDS));
        assertTrue(future.isDone());

        FutureResult failed = new FutureResult();
        failed.setFailure(new IllegalStateException("boom"));
        try {
            failed.get(1, TimeUnit.MILLISECONDS);
            fail();
        }
        catch (ExecutionException expected) {
            assertEquals("boom", expected.getCause().getMessage());
        }
    }

    @Test
    public void threadBoundExecutorWakesWaiterOfTrackedTask() throws Exception {
        final ThreadBoundExecutor executor = new ThreadBoundExecutor(Thread.currentThread());
        final Runnable task = new Runnable() {
            @Override
            public void run() {
            }
        };
        final boolean[] woken = new boolean[1];
        Thread waiter = new Thread() {
            @Override
            public void run() {
                synchronized (task) {
                    synchronized (executor) {
                        executor.taskSet.add(task);
                    }
                    try {
                        task.wait(10000);
                    }
                    catch (InterruptedException e) {
                        return;
                    }
                    woken[0] = executor.queue.contains(task);
                }
            }
        };
        waiter.start();
        while (true) {
            synchronized (executor) {
                if (executor.taskSet.contains(task)) {
                    break;
                }
            }
            Thread.sleep(1);
        }
        long start = System.nanoTime();
        executor.execute(task);
        waiter.join();
        assertTrue(woken[0]);
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
        assertSame(task, executor.pending.peek());
    }

    @Test
    public void runOnThreadWaitsUntilTheTaskIsHandedToItsExecutor() throws Exception {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
            }
        };
        final ThreadBoundExecutor[] executor = new ThreadBoundExecutor[1];
        final Throwable[] failure = new Throwable[1];
        Thread owner = new Thread() {
            @Override
            public void run() {
                try {
                    Clock.runOnThread(executor[0], task);
                }
                catch (Throwable t) {
                    failure[0] = t;
                }
            }
        };
        executor[0] = new ThreadBoundExecutor(owner);
        owner.start();
        while (owner.isAlive()) {
            synchronized (executor[0]) {
                if (executor[0].taskSet.contains(task)) {
                    break;
                }
            }
            Thread.sleep(1);
        }
        executor[0].execute(task);
        owner.join(10000);
        assertFalse(owner.isAlive());
        assertNull(failure[0]);
        assertTrue(executor[0].taskSet.isEmpty());
    }
}
