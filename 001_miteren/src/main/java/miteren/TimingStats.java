package miteren;

public class TimingStats
{
	public static int counter;
	public static long lastTime;
	static final boolean assertionsOff;
	public static long totalTime;
	public static final boolean assertionsDisabled = !TimingStats.class.desiredAssertionStatus();
	/**
	 * Taken once, when the class initializes.
	 */
	public static final long startTime = Clock.now();

	static
	{
		counter = 0;
		lastTime = 0;
		totalTime = 0;

		// True only when AssertionConfig.assertionsOff holds and exactly one processor is
		// available.
		assertionsOff = AssertionConfig.assertionsOff && Runtime.getRuntime().availableProcessors() == 1;
	}
}
