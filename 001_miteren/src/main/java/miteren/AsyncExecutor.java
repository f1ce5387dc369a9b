package miteren;

/**
 * Counts the IO threads started so far; Clock.nextId hands out the number for each new thread's
 * name.
 */
final class AsyncExecutor {
	public static int taskCount;
}
