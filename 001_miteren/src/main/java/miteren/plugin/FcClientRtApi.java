package miteren.plugin;

import unnamed.c_1636;
import unnamed.c_2941;

/**
 * Runtime API for client side FC plugins.
 *
 */
public interface FcClientRtApi {
	/**
	 * Message handlers are keyed by channel name, unlike the frame and register handlers.
	 */
	boolean registerClientCommand(c_1636 command);
	boolean isClientCommand(String command);
	boolean executeClientCommand(String cmd, c_2941 output);

	void registerFrameFinishedHandler(FcClientRtApi$FrameFinishedHandler handler);

	void registerS2CRegisterHandler(FcClientRtApi$S2CRegisterHandler listener);

	void registerS2CPluginMessageHandler(String channelName, FcClientRtApi$S2CPluginMessageHandler handler);
}
