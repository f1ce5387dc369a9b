/*
 * Executor that only enqueues tasks and never runs them itself; thread names the thread it is
 * bound to. queue starts out pointing at pending and, because the field is not final, can be
 * pointed elsewhere. Tasks listed in taskSet are also signalled on their own monitor when they are
 * queued.
 */
package miteren;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ThreadBoundExecutor implements Executor {
    public final Thread thread;
    public Queue queue;
    public final Queue pending;
    public final Queue overflow;
    public final Set taskSet;
    static final boolean assertionsOff = !(ThreadBoundExecutor.class.desiredAssertionStatus());

    public ThreadBoundExecutor(Thread thread) {
        this.pending = new ArrayDeque();

        this.overflow = new ArrayDeque();

        this.queue = this.pending;
        this.taskSet = new ObjectOpenHashSet2();
        if (thread == null) {
            throw new NullPointerException();
        }
        this.thread = thread;
    }


    @Override
    public final void execute(Runnable runnable) {
        synchronized (this) {
            // ArrayDeque rejects null, so a null task throws NullPointerException here.
            this.queue.add(runnable);
            if ((this.taskSet.isEmpty()) || (!(this.taskSet.contains(runnable)))) {
                return;
            }
        }
        // wake a thread that is waiting on this task
        synchronized (runnable) {
            runnable.notifyAll();
        }
    }
}
