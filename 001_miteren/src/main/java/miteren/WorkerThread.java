/*
 * Worker loop over the shared WorkerExecutor.taskQueue that publishes the running task in a
 * volatile field, null while idle. When the queue is empty it blocks on take, and the millisecond
 * timer restarts when a task arrives. Once a task finishes more than a millisecond after the timer
 * started, it drains the queue through Clock.pollQueue and then yields. An interrupt ends the
 * thread only when WorkerExecutor.state is above 0; any other Throwable is printed and the loop
 * continues.
 */
package miteren;

/**
 * Daemon pool thread at priority 2 that runs tasks from WorkerExecutor's task queue.
 */
final class WorkerThread extends Thread {
    /**
     * Volatile so other threads can see which task this worker is running, or null when it is
     * idle.
     */
    public volatile Runnable task;

    public WorkerThread(final int index) {
        super("FC worker #" + index);
        // A daemon thread does not keep the JVM running.
        this.setDaemon(true);
        super.setPriority(2);
    }

    @Override
    public final void run() {
        // Start of the current burst of work; reset after waking from idle and after each yield.
        long nanoTime = System.nanoTime();
        while (true) {
            try {
                while (true) {
                    Runnable task;
                    synchronized (WorkerExecutor.taskQueue) {
                        // Polls first so that take, which blocks, is used only when the queue is
                        // empty; task is cleared before blocking to show the worker is idle.
                        task = (Runnable)WorkerExecutor.taskQueue.poll();
                        if (task == null) {
                            this.task = null;
                            task = (Runnable)WorkerExecutor.taskQueue.take();
                            nanoTime = System.nanoTime();
                        }
                        this.task = task;
                    }
                    task.run();
                    // after a millisecond of work, run the pending tasks and then yield
                    if (System.nanoTime() - nanoTime >= 1000000L) {
                        while (true) {
                            synchronized (WorkerExecutor.taskQueue) {
                                // Keeps running queued tasks until Clock.pollQueue returns null.
                                task = (Runnable)Clock.pollQueue(WorkerExecutor.taskQueue);
                                if (task == null) {
                                    break;
                                }
                                this.task = task;
                            }
                            task.run();
                        }
                        this.task = null;
                        Thread.yield();
                        nanoTime = System.nanoTime();
                    }
                }
            }
            catch (InterruptedException ex) {
                // While state is 0 or below, the interrupt is ignored and the loop resumes.
                if (WorkerExecutor.state > 0) {
                    break;
                }
            }
            catch (Throwable t) {
                // A failing task is printed and does not stop the worker.
                t.printStackTrace();
            }
        }
    }
}
