package miteren;

/**
 * Section "timeouts"; the task timeout is in seconds, 0 or less for none.
 */
public class TimeoutSection {
	@ConfigKey("taskTimeout")
	public long taskTimeout;
}
