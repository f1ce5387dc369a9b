/*
 * Client runtime services for plugins: registering, checking and running client commands, plus
 * registering handlers for finished frames, server-to-client channel registration and per-channel
 * plugin messages.
 */
package miteren.plugin;

import java.util.Collection;

import unnamed.c_1636;
import unnamed.c_2941;
import unnamed.c_3173;
import unnamed.c_951;

/**
 * Runtime API for client side FC plugins.
 *
 */
public interface FcClientRtApi {
	boolean registerClientCommand(c_1636 command);
	boolean isClientCommand(String command);
	boolean executeClientCommand(String cmd, c_2941 output);

	void registerFrameFinishedHandler(FrameFinishedHandler handler);

	void registerS2CRegisterHandler(S2CRegisterHandler listener);

	/**
	 * Handlers are keyed by a channel name string, while the callback receives the channel as a
	 * c_951.
	 */
	void registerS2CPluginMessageHandler(String channelName, S2CPluginMessageHandler handler);

	interface CommandOutputHandler {
		void message(String ln);
	}

	interface FrameFinishedHandler {
		void onFrameFinished();
	}

	interface S2CPluginMessageHandler {
		void onS2CPluginMessage(c_951 channel, c_3173 data);
	}

	interface S2CRegisterHandler {
		/**
		 * Receives the channel, a boolean flag and the full channel collection.
		 */
		void onS2CRegister(c_951 channel, boolean plus, Collection<c_951> allChannels);
	}
}
