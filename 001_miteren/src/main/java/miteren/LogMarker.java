package miteren;

/**
 * A named log category; marker caches the logging backend's marker for it.
 */
public final class LogMarker {
	public final String name;
	public volatile Object marker;

	public LogMarker(String name) {
		this.name = name;
	}
}
