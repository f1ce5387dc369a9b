/*
 * Builds daemon threads numbered by Clock.nextId(); as daemons they do not keep the JVM running.
 */
package miteren;

import java.util.concurrent.ThreadFactory;

final class IoThreadFactory implements ThreadFactory {
	@Override
	public final Thread newThread(final Runnable target) {
		// 256 KiB stack
		final Thread thread = new Thread(null, target, "FC IO #" + Clock.nextId(), 262144L);

		thread.setDaemon(true);

		return thread;
	}

	public IoThreadFactory() {
	}
}
