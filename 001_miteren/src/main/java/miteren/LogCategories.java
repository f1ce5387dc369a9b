package miteren;

/**
 * Shared log markers, one for each subsystem. The constructor argument is the marker's name.
 */
public final class LogCategories {
	final public static LogMarker bytecodeEditing = new LogMarker("BCE");
	final public static LogMarker gl = new LogMarker("GL");
	final public static LogMarker init = new LogMarker("Init");
	final public static LogMarker lwjgl = new LogMarker("LWJGL");
	final public static LogMarker model = new LogMarker("Model");
	final public static LogMarker network = new LogMarker("Network");
	final public static LogMarker plugin = new LogMarker("Plugin");
	final public static LogMarker texture = new LogMarker("Texture");
	final public static LogMarker updateCheck = new LogMarker("UpdateCheck");
}
