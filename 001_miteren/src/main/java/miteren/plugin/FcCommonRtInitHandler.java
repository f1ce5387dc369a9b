/*
 * Common runtime callbacks for a plugin: a no-argument onInit and an init receiving the API.
 */
package miteren.plugin;

public interface FcCommonRtInitHandler {
	void onInit();
	void init(FcCommonRtApi commonRtApi);
}
