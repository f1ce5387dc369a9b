/*
 * A one-shot Future: a producer sets its value or failure once, and any number of threads read it
 * by waiting. Reads and writes of the state fields hold the object's monitor. Completing marks it
 * done and wakes all waiters, and a second completion throws IllegalStateException. Cancelling is
 * not supported.
 */
package miteren;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// internal implementation of Future, completed through setResult or setFailure
public class FutureResult implements Future {
	public final synchronized void setResult(Object result) {
		if (done) throw new IllegalStateException();

		this.result = result;
		done = true;

		notifyAll();
	}

	public final synchronized void setFailure(Throwable t) {
		if (done) throw new IllegalStateException();

		// The cause is wrapped here and rewrapped in get, so the original throwable is
		// getCause().
		failure = new ExecutionException(t);
		done = true;

		notifyAll();
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		throw new UnsupportedOperationException();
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
		// The loop guards against spurious wakeups, and wait releases the monitor so a producer
		// can complete.
		while(!done) {
			wait();
		}

		if (failure != null) {
			throw new ExecutionException(failure.getCause());
		}

		return result;
	}

	@Override
	public synchronized Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		if (!done) {
			// The deadline is fixed once, so repeated wakeups never extend the total wait; a false
			// return from BytecodeUtil.awaitUntil ends it with TimeoutException.
			long endTime = System.nanoTime()+unit.toNanos(timeout);

			do {
				if (!BytecodeUtil.awaitUntil(this, endTime)) {
					throw new TimeoutException();
				}
			} while(!done);
		}

		if (failure != null) {
			throw new ExecutionException(failure.getCause());
		}

		return result;
	}

	private Object result;
	/**
	 * Only done decides completion, so a null result still counts as set.
	 */
	private boolean done;
	private ExecutionException failure;
}
