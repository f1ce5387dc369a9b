/*
 * Runs one polling loop on the calling thread, renamed "GL thread", over the array of BufferWriter
 * queues that other threads extend through registerWriter. It keeps polling the writer it last
 * took up and otherwise scans the array in order for the first writer that returns nonzero. Idle
 * passes park the thread, first briefly and then for longer once the idle passes pile up.
 */
package miteren;

import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

/** Serializes OpenGL commands. */
public class CommandQueue {

	/** Consumed by GL thread. */
	static volatile BufferWriter[] commands;
	static private boolean assertionsDisabled = !CommandQueue.class.desiredAssertionStatus();
	static {
		commands = new BufferWriter[0];
	}

	/** Runs on the GL thread. */
	public static void runCommandLoop() {
		Thread.currentThread().setName("GL thread");
		BytecodeUtil.logInfo(LogCategories.gl, "Command handler running.");
		BufferWriter current = null;
		int anchor = 0;
		try {
			while (true) {
				boolean hasWork = false;
				if (current != null) {
					final int result = GLState.poll(current);
					// A result of 0 lets the writer go so the scan below can pick one again; a
					// result of 2 keeps it without counting as work.
					if (result == 0) {
						current = null;
					} else if (result != 2) {
						hasWork = true;
					}
				}
				if (current == null) {
					for (final BufferWriter c : commands) {
						final int result = GLState.poll(c);
						if (result != 0) {
							// A scanned writer that returns 2 fails the assertion when assertions
							// are enabled; with them disabled, it is taken like any other nonzero
							// result.
							if (assertionsDisabled || result != 2) {
								hasWork = true;
								current = c;
								break;
							}
							throw new AssertionError();
						}
					}
				}
				if (!hasWork) {
					// The first 128 idle passes park for 1 ns each; after that anchor stays at 128
					// and each pass parks for 100000 ns, until work resets anchor to 0.
					if (anchor++ < 128) {
						LockSupport.parkNanos(1L);
					} else {
						anchor = 128;
						LockSupport.parkNanos(0x186A0L);
					}
				} else {
					anchor = 0;
				}
			}
		} catch (final Throwable time) {
			BytecodeUtil.logError(LogCategories.gl, "Fatal command handler exception.", time);
		}
	}

	/** Appends a writer by replacing the array read by the GL thread. */
	static synchronized void registerWriter(final BufferWriter writer) {
		// The GL thread iterates whatever array it read from the volatile field, so swapping in a
		// grown copy never changes an array it is using; synchronized keeps two concurrent
		// registrations from dropping each other's writer.
		final BufferWriter[] current = commands;
		final BufferWriter[] grown = Arrays.copyOf(current, current.length + 1);
		grown[grown.length - 1] = writer;
		commands = grown;
	}
}
