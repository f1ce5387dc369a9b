package miteren.plugin;

import java.util.Collection;

import unnamed.c_951;

/**
 * Gets the changed channel, a plus flag and the whole channel collection together.
 */
public interface FcClientRtApi$S2CRegisterHandler {
	void onS2CRegister(c_951 channel, boolean plus, Collection<c_951> allChannels);
}
