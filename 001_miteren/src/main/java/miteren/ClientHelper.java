package miteren;

import miteren.plugin.FcClientRtApi;

import io.netty.buffer.ByteBuf;

import java.util.Collection;

import unnamed.c_951;

/**
 * Client-side helpers.
 */
public final class ClientHelper {
	private ClientHelper() {
	}

	/**
	 * The client side of FcNetworkHandler.handleRegister: the server (un)registered the channels,
	 * which the plugins' S2C register handlers receive in registration order. Only the channel
	 * collection is passed on; buf is not read.
	 */
	public static void onChannelRegistration(c_951 handler, boolean register, ByteBuf buf, Collection channels) {
		for (Object listener : ClientApiImpl.registerHandlers) {
			((FcClientRtApi.S2CRegisterHandler) listener).onS2CRegister(handler, register, channels);
		}
	}
}
