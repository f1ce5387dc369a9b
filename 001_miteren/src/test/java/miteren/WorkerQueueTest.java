package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import miteren.bootstrap.FcBootstrap;

import org.junit.Test;

import unnamed.c_1601;
import unnamed.c_2235;
import unnamed.c_2593;
import unnamed.c_2738;

/**
 * The prioritized task queue (its three rings with their overflow queues), the worker pool that
 * takes from it, TaskFuture's waiting, and the tile-entity LazyList that Clock fills on demand.
 */
public class WorkerQueueTest {
    private static List pollAll(PrioritizedBlockingQueue queue) {
        List out = new ArrayList();
        for (Object o; (o = queue.poll()) != null;) {
            out.add(o);
        }
        return out;
    }

    @Test
    public void lowerPriorityNumberIsTakenFirstThenArrivalOrder() throws Exception {
        PrioritizedBlockingQueue queue = new PrioritizedBlockingQueue();
        queue.insert("later", 2);
        queue.add("normal");
        queue.insert("urgent", 0);
        queue.insert("later2", 5);
        queue.insert("normal2", 1);
        queue.insert("urgent2", -1);
        assertEquals(6, queue.size());
        List order = Arrays.asList("urgent", "urgent2", "normal", "normal2", "later", "later2");
        assertEquals(order, new ArrayList(queue));
        assertEquals("urgent", queue.peek());
        assertEquals(order, pollAll(queue));
        assertTrue(queue.isEmpty());
        long start = System.nanoTime();
        assertNull(queue.poll(20, TimeUnit.MILLISECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(20));

        // Past the 1023 a ring holds, the rest waits in the overflow queue, and takes and new
        // inserts keep their arrival order.
        for (int i = 0; i < 1500; i++) {
            queue.insert(i, 2);
        }
        assertEquals(1500, queue.size());
        for (int i = 0; i < 1000; i++) {
            assertEquals(i, queue.take());
        }
        for (int i = 1500; i < 1600; i++) {
            queue.insert(i, 2);
        }
        assertTrue(queue.remove(1010));
        assertTrue(queue.remove(1590));
        List rest = pollAll(queue);
        assertEquals(598, rest.size());
        for (int i = 0, expected = 1000; i < rest.size(); i++, expected++) {
            expected += expected == 1010 || expected == 1590 ? 1 : 0;
            assertEquals(expected, rest.get(i));
        }
    }

    @Test
    public void ringIteratorRemovesAcrossTheWrap() {
        PrioritizedBlockingQueue queue = new PrioritizedBlockingQueue();
        // start the priority-2 ring near its end so that 0..7 sit in slots 1020..1023 and 0..3
        queue.midHead = 1020;
        queue.primaryHead = 1020;
        for (int i = 0; i < 8; i++) {
            queue.insert(i, 2);
        }
        assertEquals(4, queue.primaryHead);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7), new ArrayList(queue));
        // before the wrap point: the wrapped part shifts back across it
        assertTrue(queue.remove(2));
        // after the wrap point
        assertTrue(queue.remove(5));
        assertEquals(2, queue.primaryHead);
        Iterator it = queue.iterator();
        it.next();
        assertEquals(1, it.next());
        it.remove();
        assertEquals(3, it.next());
        assertEquals(Arrays.asList(0, 3, 4, 6, 7), pollAll(queue));
    }

    @Test
    public void workersRunTasksAndGetTimesOutWhileOneRuns() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        Future future = WorkerExecutor.instance.submit(new Callable() {
            @Override
            public Object call() throws Exception {
                started.countDown();
                release.await();
                return Thread.currentThread().getName();
            }
        });
        assertTrue(started.await(10, TimeUnit.SECONDS));
        long start = System.nanoTime();
        try {
            future.get(50, TimeUnit.MILLISECONDS);
            fail();
        }
        catch (TimeoutException expected) {
            assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(50));
        }
        assertFalse(future.isDone());
        release.countDown();
        assertTrue(((String) future.get(10, TimeUnit.SECONDS)).startsWith("FC worker #"));

        Future failing = WorkerExecutor.instance.submit(new Callable() {
            @Override
            public Object call() {
                throw new IllegalStateException("boom");
            }
        });
        try {
            failing.get();
            fail();
        }
        catch (ExecutionException expected) {
            assertEquals("boom", expected.getCause().getMessage());
        }
    }

    @Test
    public void queuedTaskRunsOnTheWaiterOrIsCancelled() throws Exception {
        Callable name = new Callable() {
            @Override
            public Object call() {
                return Thread.currentThread().getName();
            }
        };
        // Holding the queue's lock keeps the workers from taking the tasks.
        synchronized (WorkerExecutor.taskQueue) {
            Future queued = WorkerExecutor.instance.submit(name);
            Future cancelled = WorkerExecutor.instance.submit(name);
            assertEquals(Thread.currentThread().getName(), queued.get(1, TimeUnit.MILLISECONDS));
            assertTrue(cancelled.cancel(false));
            assertFalse(WorkerExecutor.taskQueue.contains(cancelled));
            assertFalse(cancelled.cancel(false));
            try {
                cancelled.get();
                fail();
            }
            catch (CancellationException expected) {
                // cancelled before it ran
            }
        }
    }

    @Test
    public void taskTimeoutIsConfiguredInSeconds() throws Exception {
        Field field = FcBootstrap.class.getDeclaredField("config");
        field.setAccessible(true);
        Object saved = field.get(null);
        TweakConfig config = new TweakConfig();
        field.set(null, config);
        try {
            config.timeouts.taskTimeout = 3;
            assertEquals(3000000000L, PacketUtil.getTimeoutNanos());
            config.timeouts.taskTimeout = 0;
            assertEquals(0, PacketUtil.getTimeoutNanos());
        }
        finally {
            field.set(null, saved);
        }
    }

    static class Chunk extends c_1601 {
        final Map tiles = new LinkedHashMap();

        Chunk() {
            super(null, 0, 0);
        }

        @Override
        public Map m_9288() {
            return tiles;
        }
    }

    static class Provider extends c_2235 {
        final Long2ObjectMap chunks = new Long2ObjectLinkedOpenHashMap();
    }

    @Test
    public void lazyListGathersTileEntitiesUntilOneIsAdded() {
        final Provider provider = new Provider();
        c_2593 world = new c_2593() {
            @Override
            public c_2235 m_4298() {
                return provider;
            }
        };
        List list = EngineBridge.lazyList(world);
        world.f_9526 = list;
        Chunk[] chunks = {new Chunk(), new Chunk(), new Chunk()};
        List expected = new ArrayList();
        for (int i = 0; i < 70; i++) {
            c_2738 tile = new c_2738();
            // 50 in the first chunk, none in the second, 20 in the third: more than the first array
            chunks[i < 50 ? 0 : 2].tiles.put(i, tile);
            expected.add(tile);
        }
        for (int i = 0; i < 3; i++) {
            provider.chunks.put(i, chunks[i]);
        }
        assertEquals(70, list.size());
        assertSame(expected.get(69), list.get(69));
        assertEquals(expected, new ArrayList(list));

        c_2738 added = new c_2738();
        chunks[1].tiles.put(0, added);
        assertEquals(70, list.size());
        Clock.addBlockEntity(world, added);
        assertEquals(71, list.size());
        assertSame(added, list.get(50));
        try {
            list.get(71);
            fail();
        }
        catch (IndexOutOfBoundsException expectedFailure) {
            // past the gathered entries
        }
    }
}
