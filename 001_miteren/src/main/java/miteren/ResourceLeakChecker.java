/*
 * Daemon thread, started by its own constructor, that blocks on RemapHelper's leak queue and logs
 * a warning naming each tracker's class.
 */
package miteren;

class ResourceLeakChecker extends Thread {
  @Override
  public void run() {
    try {
      while(true) {
        ReferenceTracker tracker = (ReferenceTracker) RemapHelper.leakQueue().remove();
        RemapHelper.warn(RemapHelper.logger(), "Instance of %s leaked (%s).",
            new Object[]{RemapHelper.trackedClass(tracker).getName(), RemapHelper.describe(tracker)});
      }
    }
    catch(InterruptedException e) {
      // Interruption ends the thread quietly.
      return;
    }
    catch(Throwable e) {
      // Any other failure is logged once and ends the thread, so later leaks go unreported.
      RemapHelper.error(RemapHelper.logger(), "Error processing ref queue.", e);
      return;
    }
  }

  public ResourceLeakChecker() {
    super("res leak checking thread");
    this.setDaemon(true);
    this.start();
  }
}
