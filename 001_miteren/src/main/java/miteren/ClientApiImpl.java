package miteren;

import miteren.plugin.FcClientRtApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.client.ClientCommandHandler;

import unnamed.c_1636;
import unnamed.c_2941;

/** Implementation of the client runtime plugin API. */
final class ClientApiImpl implements FcClientRtApi {
	/**
	 * Plugin handlers, filled while plugins initialise: called each frame, on S2C channel
	 * (un)registration, and by channel name for S2C messages. Plain collections, so concurrent
	 * access needs outside coordination.
	 */
	public static final List frameFinishedHandlers = new ArrayList();
	public static final List registerHandlers = new ArrayList();
	public static final Map pluginMessageHandlers = new HashMap();

	public ClientApiImpl() {}

	@Override
	public final boolean registerClientCommand(final c_1636 command) {
		return ClientCommandHandler.instance.m_4668(command) != null;
	}

	/**
	 * Whether the line's first word, without a leading '/', names a registered client command.
	 */
	@Override
	public final boolean isClientCommand(final String command) {
		String name = command.trim();
		if (name.startsWith("/")) name = name.substring(1);
		return ClientCommandHandler.instance.getCommands().containsKey(name.split(" ")[0]);
	}

	@Override
	public final boolean executeClientCommand(final String cmd, final c_2941 output) {
		return ClientCommandHandler.instance.m_4346(output, cmd) > 0;
	}

	@Override
	public final void registerFrameFinishedHandler(final FcClientRtApi.FrameFinishedHandler handler) {
		frameFinishedHandlers.add(handler);
	}

	@Override
	public final void registerS2CRegisterHandler(final FcClientRtApi.S2CRegisterHandler listener) {
		registerHandlers.add(listener);
	}

	@Override
	public final void registerS2CPluginMessageHandler(final String channelName, final FcClientRtApi.S2CPluginMessageHandler handler) {
		pluginMessageHandlers.put(channelName, handler);
	}
}
