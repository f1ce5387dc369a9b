package miteren.plugin;

/**
 * A no-argument callback registered through registerFrameFinishedHandler.
 */
public interface FcClientRtApi$FrameFinishedHandler {
	void onFrameFinished();
}
