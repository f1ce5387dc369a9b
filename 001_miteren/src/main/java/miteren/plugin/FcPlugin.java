/*
 * Plugin contract: a name, two runtime init handler classes and init.
 */
package miteren.plugin;

public interface FcPlugin {
	String getName();
	Class getCommonRtInitHandlerClass();
	Class getClientRtInitHandlerClass();
	boolean init(FcApi api);
}
