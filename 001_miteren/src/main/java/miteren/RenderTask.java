package miteren;

final class RenderTask implements Runnable {

	private LazyState context;

	public RenderTask(final LazyState context) {
		this.context = context;
	}

	@Override
	public final void run() {
		// Prepare must run before commit, on the same context.
		Clock.prepareState(context);
		Clock.commitState(context);
	}
}
