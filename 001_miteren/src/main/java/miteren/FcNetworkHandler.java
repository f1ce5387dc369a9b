/*
 * Handles client-to-server plugin messages on the server. A message on miteren:main that carries
 * the expected header records the sender's version on its connection. REGISTER and UNREGISTER send
 * the handshake or clear the recorded version, and any other channel is routed to a handler from
 * PluginChannelRegistry. The server reference is a static set through setServer, so every instance
 * shares it. The client-side hooks return false or null, and the lifecycle hooks do nothing.
 */
package miteren;

import miteren.plugin.FcCommonRtApi;

import io.netty.buffer.ByteBuf;

import java.util.Collection;

import net.minecraft.server.MinecraftServer;

import unnamed.c_14;
import unnamed.c_1601;
import unnamed.c_1684;
import unnamed.c_2250;
import unnamed.c_2593;
import unnamed.c_2895;
import unnamed.c_3173;
import unnamed.c_3178;
import unnamed.c_332;

/**
 * Server-side platform. It detects MiteRen clients on the "miteren:main" channel and hands
 * other plugin channels to registered handlers.
 */
public final class FcNetworkHandler implements Platform
{
    private static MinecraftServer server;

    public static void handlePluginMessage(c_14 player, c_2895 packet)
    {
        String channel = packet.m_6042();

        if (channel.equals("miteren:main"))
        {
            c_1684 connection = player.m_7350();
            ByteBuf packetData = packet.m_1243();
            c_3178 entity = player.f_9665;

            // && short-circuits, so the marker int is read only when the leading varint is 0. A
            // message failing either check is dropped without a reply or a log line.
            if ((PacketUtil.readVarInt(packetData) == 0) && (packetData.readInt() == -2006685395))
            {
                int clientVersion = PacketUtil.readVarInt(packetData);

                // The version is stored per connection; handleRegister stores 0 there on
                // UNREGISTER.
                FastBlockStateContainer.setFcp(connection, clientVersion);

                BytecodeUtil.log(LogCategories.network, "Detected FC client v%d for %s", Integer.valueOf(clientVersion), entity);
            }
        }
        else
        {
            // One call covers both channels; register is false for UNREGISTER.
            boolean register = channel.equals("REGISTER");

            if ((register) || (channel.equals("UNREGISTER")))
            {
                handleRegister(player, register, packet.m_1243(), null);
            }
            else
            {
                FcCommonRtApi.C2SPluginMessageHandler handler;

                // Checking isEmpty first skips the lookup when no handler was ever registered.
                // Channels with no handler are ignored silently.
                if ((!PluginChannelRegistry.registry.isEmpty()) && ((handler = (FcCommonRtApi.C2SPluginMessageHandler) PluginChannelRegistry.registry.get(channel)) != null))
                {
                    handler.onC2SPluginMessage(player, packet);
                }
            }
        }
    }

    @Override
    public final boolean isClientThread()
    {
        return false;
    }

    @Override
    public final Collection getPlayers(c_2593 world)
    {
        // Throws ClassCastException if world.m_4298() is not a c_2250.
        return ((c_2250) world.m_4298()).m_393();
    }

    @Override
    public final void start()
    {
    }

    @Override
    public final MinecraftServer getServer()
    {
        return server;
    }

    public static void setServer(MinecraftServer newInstance)
    {
        server = newInstance;
    }

    @Override
    public final void beginPluginInit()
    {
    }

    @Override
    public final void onChunkLoad(c_1601 chunk)
    {
    }

    @Override
    public final c_332 getClientPlayer()
    {
        return null;
    }

    /**
     * Pass either a raw payload in buf, which is checked for the MiteRen marker, or a null buf
     * with a non-null channel collection. Registering sends the handshake, and unregistering
     * resets the client version to 0.
     */
    public static void handleRegister(c_14 player, boolean register, ByteBuf buf, Collection channels)
    {
        if (((buf != null) && (CompactStateStorage.containsChannelName(buf))) || ((buf == null) && (channels.contains("miteren:main"))))
        {
            c_1684 connection = player.m_7350();

            if (register)
            {
                // The handshake goes out on miteren:main, the same channel that
                // handlePluginMessage reads the client's reply from.
                connection.m_8697(new c_3173("miteren:main", CompactStateStorage.createHandshakeBuffer()));
            }
            else
            {
                FastBlockStateContainer.setFcp(connection, 0);
            }
        }
    }

    @Override
    public final boolean isServerThread()
    {
        // Reads the static field once, so the null check and the m_111 call use the same instance
        // even if setServer runs in between.
        MinecraftServer serverInstance = server;

        if ((serverInstance != null) && (serverInstance.m_111()))
        {
            return true;
        }

        return false;
    }

    public static void registerHandler(String channel, FcCommonRtApi.C2SPluginMessageHandler handler)
    {
        PluginChannelRegistry.registry.put(channel, handler);
    }

    @Override
    public final void onChunkUnload(c_1601 chunk)
    {
    }

    public static void sendRegister(c_1684 connection)
    {
        // Announces a REGISTER with the payload built by PacketUtil.createPluginMessage.
        connection.m_8697(new c_3173("REGISTER", PacketUtil.createPluginMessage()));
    }
}
