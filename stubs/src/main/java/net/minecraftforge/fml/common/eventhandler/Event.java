// Stand-in for the host: the mod loader's base event; it can be cancelled. Result is the answer
// kind of the loader's hooks.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
	private static ListenerList LISTENER_LIST;

	private boolean canceled;

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean cancel) {
		this.canceled = cancel;
	}

	public enum Result {
		DENY, DEFAULT, ALLOW
	}
}
