package miteren;

import java.nio.ByteOrder;
import java.util.Collection;

import net.minecraft.server.MinecraftServer;

import unnamed.c_1601;
import unnamed.c_2593;
import unnamed.c_332;

/**
 * The side the mod runs on: ClientProxy on the client, FcNetworkHandler on a dedicated server.
 * Services holds the one instance as both platform and lifecycle.
 */
public interface Platform {
	/**
	 * True where colours packed r-lowest must be byte-reversed to keep r, g, b, a memory order.
	 */
	boolean needsSwap = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;

	void start();

	/**
	 * Runs the plugins' runtime init handlers of this side.
	 */
	void beginPluginInit();

	c_332 getClientPlayer();

	boolean isClientThread();

	Collection getPlayers(c_2593 world);

	MinecraftServer getServer();

	void onChunkLoad(c_1601 chunk);

	void onChunkUnload(c_1601 chunk);

	boolean isServerThread();
}
