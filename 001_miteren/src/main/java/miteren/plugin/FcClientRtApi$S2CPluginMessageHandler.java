package miteren.plugin;

import unnamed.c_3173;
import unnamed.c_951;

/**
 * Registered per channel name via registerS2CPluginMessageHandler.
 */
public interface FcClientRtApi$S2CPluginMessageHandler {
	void onS2CPluginMessage(c_951 channel, c_3173 data);
}
