package miteren.plugin;

/**
 * Takes one line of output per call.
 */
public interface FcClientRtApi$CommandOutputHandler {
	void message(String ln);
}
