/*
 * Holds one shared LogMarker for each logging area. All are created once when the class loads, so
 * callers pass the same instance rather than building markers of their own; ModHelper, for
 * example, logs resource and metadata problems under core.
 */
package miteren;

public final class LogCategories {
	final public static LogMarker bytecodeEditing = new LogMarker("BCE");
	final public static LogMarker core = new LogMarker("Core");
	final public static LogMarker general = new LogMarker("General");
	final public static LogMarker gl = new LogMarker("GL");
	final public static LogMarker init = new LogMarker("Init");
	final public static LogMarker launch = new LogMarker("Launch");
	final public static LogMarker lwjgl = new LogMarker("LWJGL");
	final public static LogMarker model = new LogMarker("Model");
	final public static LogMarker network = new LogMarker("Network");
	final public static LogMarker plugin = new LogMarker("Plugin");
	final public static LogMarker server = new LogMarker("Server");
	final public static LogMarker texture = new LogMarker("Texture");
	final public static LogMarker updateCheck = new LogMarker("UpdateCheck");
	final public static LogMarker worldgen = new LogMarker("Worldgen");
}
