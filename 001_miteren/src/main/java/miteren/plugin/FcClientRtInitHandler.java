/*
 * Plugin callback that receives the client runtime API.
 */
package miteren.plugin;

public interface FcClientRtInitHandler {
	void init(FcClientRtApi api);
}
