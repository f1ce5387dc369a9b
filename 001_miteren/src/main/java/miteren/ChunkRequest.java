package miteren;

import java.nio.ByteBuffer;
import java.nio.channels.CompletionHandler;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One asynchronous load or save of a chunk in its region file. run performs the current state's
 * step (Clock.processChunkRequest); each finished channel read or write continues in
 * Clock.onIoCompleted, and a failed one ends in Clock.onLoadFailed. Priority 0 only opens the
 * region file, 1 loads and 2 saves (see PacketUtil.advanceTask). done is set once, under this
 * monitor, and result then holds the outcome or the throwable.
 */
final class ChunkRequest implements Runnable, Future, CompletionHandler {
    public final ChunkRepository repo;
    public final int slot;
    public final int regionIndex;
    public final byte priority;
    public final boolean readOnly;
    public int state;
    public Object result;
    public RegionFile callback;
    public ByteBuffer buffer;
    public boolean done;
    static final boolean $assertionsOff = !ChunkRequest.class.desiredAssertionStatus();

    public ChunkRequest(ChunkRepository repo, int chunkX, int chunkZ, byte priority, boolean readOnly) {
        this.repo = repo;
        this.slot = chunkX;
        this.regionIndex = chunkZ;
        this.priority = priority;
        this.readOnly = readOnly;
    }

    @Override
    public void run() {
        Clock.processChunkRequest(this);
    }

    @Override
    public void completed(Object count, Object attachment) {
        Clock.onIoCompleted(this, (Integer) count);
    }

    @Override
    public void failed(Throwable t, Object attachment) {
        Clock.onLoadFailed(this, t);
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        return outcome();
    }

    @Override
    public synchronized Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (!done) {
            if (!BytecodeUtil.awaitUntil(this, deadline)) {
                throw new TimeoutException();
            }
        }
        return outcome();
    }

    private Object outcome() throws ExecutionException {
        if (result instanceof Throwable) {
            throw new ExecutionException((Throwable) result);
        }
        return result;
    }
}
