/*
 * Runnable that calls PacketUtil.checkForUpdates and then CompactStateStorage.logVersionCheck, in
 * that order, on one LazyState.
 */
package miteren;

final class RenderTask implements Runnable {

	private LazyState context;

	public RenderTask(final LazyState context) {
		this.context = context;
	}

	@Override
	public final void run() {
		PacketUtil.checkForUpdates(context);
		CompactStateStorage.logVersionCheck(context);
	}
}
