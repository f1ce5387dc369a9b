package miteren;

/**
 * Client-side switches; off unless set.
 */
public final class ClientOptions {
	/** Whether the client render helpers are set up together with the event handlers. */
	public static boolean enabled;
}
