package miteren.plugin;

import unnamed.c_14;
import unnamed.c_2895;

/**
 * Registered per channel name through registerC2SPluginMessageHandler.
 */
public interface FcCommonRtApi$C2SPluginMessageHandler {
	void onC2SPluginMessage(c_14 player, c_2895 data);
}
