package miteren;

/**
 * No-op hooks that take an object.
 */
@ApiExposed
public class ObjectSink {
	/**
	 * The bodies are empty, so calling either hook has no effect.
	 */
	public static void retain(Object object) {
	}

	public static void release(Object object) {
	}
}
