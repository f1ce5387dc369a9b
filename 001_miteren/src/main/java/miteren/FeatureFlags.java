package miteren;

/**
 * Switches for the optional work of the Forge event handlers; all off unless set.
 */
public final class FeatureFlags {
	/** Put polygon mode and texture environment back after the world is rendered. */
	public static boolean resetRenderState;

	/** Hand chunks loaded from disk to Clock.queueChunkUpdate. */
	public static boolean trackLoadedChunks;
}
