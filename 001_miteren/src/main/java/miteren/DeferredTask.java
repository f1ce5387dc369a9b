package miteren;

/**
 * Runs Constants2.process on the store when the task is executed, not when it is created.
 */
final class DeferredTask implements Runnable {
  private ChunkStore task;

  @Override
  public final void run() {
    Constants2.process(this.task);
  }

  public DeferredTask(ChunkStore task) {
    this.task = task;
  }
}
