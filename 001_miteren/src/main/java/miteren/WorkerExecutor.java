/*
 * Executor whose tasks all go into one shared PrioritizedBlockingQueue served by worker threads,
 * one thread per available processor. The threads start when the class loads and builds its
 * singleton instance. Runnables and callables submitted through the base class are wrapped in
 * TaskFuture. Shutdown is handed to CompactStateStorage.stopWorkers, and the status methods and
 * awaitTermination only read the volatile state byte.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

public final class WorkerExecutor extends AbstractExecutorService {
    public static final List workers = new ArrayList();
    public static final PrioritizedBlockingQueue taskQueue = new PrioritizedBlockingQueue();
    public static int activeCount = 0;
    public static int poolSize = 1;
    public static final WorkerExecutor instance;
    // 0 while running, above 0 once shutdown was requested, 2 when terminated
    public static volatile byte state;

    static {
        instance = new WorkerExecutor();
    }

    public WorkerExecutor() {
        // Every construction starts a new set of threads and adds them to the shared static
        // workers list, so any extra instance adds threads on top of the one-per-processor set.
        final int cpuCount = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < cpuCount; ++i) {
            final WorkerThread worker = new WorkerThread(i);
            workers.add(worker);
            worker.start();
        }
    }

    @Override
    public final void execute(final Runnable command) {
        // Tasks are only queued here; this method starts no thread and makes no shutdown check.
        taskQueue.add(command);
    }

    @Override
    public final RunnableFuture newTaskFor(final Runnable runnable, final Object value) {
        return new TaskFuture(Executors.callable(runnable, value));
    }

    @Override
    public final RunnableFuture newTaskFor(final Callable callable) {
        return new TaskFuture(callable);
    }

    @Override
    public final List shutdownNow() {
        CompactStateStorage.stopWorkers(true);
        // Returns a copy of the tasks still queued, taken after stopWorkers(true) returns; this
        // method does not clear the queue.
        return new ArrayList(taskQueue);
    }

    @Override
    public final boolean isShutdown() {
        return WorkerExecutor.state > 0;
    }

    @Override
    public final void shutdown() {
        CompactStateStorage.stopWorkers(false);
    }

    @Override
    public final boolean isTerminated() {
        return WorkerExecutor.state == 2;
    }

    @Override
    public final boolean awaitTermination(final long timeout, final TimeUnit unit) {
        // Returns at once if the executor has already terminated, without reading the clock.
        if (WorkerExecutor.state == 2) {
            return true;
        }
        // Polls once per millisecond (1,000,000 ns) rather than waiting on a signal. For example,
        // a 5 ms timeout checks the state about five times before returning false.
        final long deadline = System.nanoTime() + unit.toNanos(timeout);
        do {
            LockSupport.parkNanos(1000000L);
        } while (WorkerExecutor.state != 2 && System.nanoTime() < deadline);
        return WorkerExecutor.state == 2;
    }
}
