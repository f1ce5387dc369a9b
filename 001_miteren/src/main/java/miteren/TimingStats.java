package miteren;

public class TimingStats
{
	public static int counter;
	public static long lastTime;
	static final boolean singleCoreClient;
	public static long totalTime;
	public static final boolean assertionsDisabled = !TimingStats.class.desiredAssertionStatus();
	/**
	 * Taken once, when the class initializes.
	 */
	public static final long startTime = Clock.now();
	// lag report of the tick loop: lagWarningInterval is in seconds, a negative one turns it off
	public static final long reportInterval = miteren.bootstrap.FcBootstrap.getConfig().transparentTweaks.lagWarningInterval * 1_000_000_000L;
	public static long lastReport;
	public static long skippedNanos;
	public static int skippedTicks;

	static
	{
		counter = 0;
		lastTime = 0;
		totalTime = 0;

		// True only when AssertionConfig.clientMainPresent holds and exactly one processor is
		// available.
		singleCoreClient = AssertionConfig.clientMainPresent && Runtime.getRuntime().availableProcessors() == 1;
	}
}
