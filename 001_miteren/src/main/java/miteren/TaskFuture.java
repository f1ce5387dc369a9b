/*
 * A RunnableFuture wrapping either a Runnable or a Callable. Its state lives in the volatile field
 * b and leaves 0 only through stateUpdater's compare-and-set, so run (0 to 1) and cancel (0 to 4)
 * cannot both succeed. Waiters block on the object's monitor and are woken by notifyAll, from
 * run's finally block or from cancel. get passes the final state to PacketUtil.getFutureResult.
 */
package miteren;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

final class TaskFuture implements RunnableFuture {
    // task state (0 new, 1 running, 2 done, 3 failed, 4 cancelled); stateUpdater finds it by name
    public volatile int b;
    private Object task;
    private boolean callableTask;
    public Object result;
    private static AtomicIntegerFieldUpdater stateUpdater;
    static final boolean $assertionsOff;
    
    @Override
    public final boolean isDone() {
        if (this.b > 1) {
            return true;
        }
        return false;
    }
    
    @Override
    public final boolean cancel(final boolean mayInterrupt) {
        // Only a task that has not started can be cancelled; a running or finished task returns
        // false.
        if (TaskFuture.stateUpdater.compareAndSet(this, 0, 4)) {
            synchronized (this) {
                this.notifyAll();
            }
            Clock.getEmptyState();
            PacketUtil.cancelRunnable(this, false);
            return true;
        }
        return false;
    }
    
    @Override
    public final Object get() throws InterruptedException {
        int state;
        if ((state = this.b) <= 1) {
            Clock.getEmptyState();
            // When Clock.removeScheduled returns true, b is reread without waiting.
            if (Clock.removeScheduled(this)) {
                state = this.b;
            }
            else {
                synchronized (this) {
                    // b is set before run takes the monitor to notify, and this check happens
                    // under the monitor, so a completion cannot be missed between the check and
                    // the wait.
                    while ((state = this.b) <= 1) {
                        this.wait();
                    }
                }
            }
        }
        return PacketUtil.getFutureResult(this, state);
    }
    
    @Override
    public final boolean isCancelled() {
        if (this.b == 4) {
            return true;
        }
        return false;
    }
    
    public TaskFuture(final Runnable task) {
        this.task = task;
        this.callableTask = false;
    }
    
    @Override
    public final void run() {
        // Losing the race means the task was already run or cancelled, so it is not run again.
        if (TaskFuture.stateUpdater.compareAndSet(this, 0, 1)) {
            try {
                if (this.callableTask) {
                    this.result = ((Callable)this.task).call();
                }
                else {
                    ((Runnable)this.task).run();
                }
                // result is written before the volatile write of b, so a reader that sees b as 2
                // or 3 also sees result.
                this.b = 2;
            }
            catch (Throwable result) {
                this.result = result;
                this.b = 3;
            }
            finally {
                synchronized (this) {
                    this.notifyAll();
                }
            }
        }
    }
    
    public TaskFuture(final Callable task) {
        this.task = task;
        this.callableTask = true;
    }
    
    @Override
    public final Object get(final long n, final TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        int state;
        if ((state = this.b) <= 1) {
            Clock.getEmptyState();
            if (Clock.removeScheduled(this)) {
                state = this.b;
            }
            else {
                // The deadline is fixed once: 50 MILLISECONDS gives nanoTime plus 50,000,000. When
                // awaitUntil returns false, the method throws TimeoutException.
                final long n2 = System.nanoTime() + timeUnit.toNanos(n);
                synchronized (this) {
                    while ((state = this.b) <= 1) {
                        if (!BytecodeUtil.awaitUntil(this, n2)) {
                            throw new TimeoutException();
                        }
                    }
                }
            }
        }
        return PacketUtil.getFutureResult(this, state);
    }
    
    static {
        $assertionsOff = !WorkerExecutor.class.desiredAssertionStatus();
        // newUpdater needs b to remain a volatile int field named b; otherwise class
        // initialization fails.
        TaskFuture.stateUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskFuture.class, "b");
    }
}
