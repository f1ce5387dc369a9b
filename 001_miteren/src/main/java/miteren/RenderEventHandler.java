/*
 * Forge event subscriber that registers itself on the event bus when constructed. It routes fog
 * density, end-of-world rendering, entity join, chunk load and custom channel registration events
 * to other helpers, some of them gated by FeatureFlags.
 */
package miteren;

import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import org.lwjgl.opengl.GL11;

import unnamed.c_14;
import unnamed.c_1996;
import unnamed.c_2778;
import unnamed.c_568;
import unnamed.c_662;
import unnamed.c_951;

public class RenderEventHandler {

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onFogDensity(EntityViewRenderEvent.FogDensity event) {
        c_568 mat = event.getState().m_6778();
        c_1996 entity = event.getEntity();
        // Unless the material is one of the two listed constants, or the entity is a c_2778 whose
        // m_4429 check passes, fog density is set to zero. The event is cancelled, which is how
        // Forge applies the new density.
        if (mat == c_568.f_2192 || mat == c_568.f_2830
                || (((Object) entity instanceof c_2778) && ((c_2778)(Object)entity).m_4429(c_662.f_877))) {} else {
            event.setDensity(0.0F);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        // Restores filled polygons and modulate texture mode after world rendering, but only when
        // both flags are set.
        if (Services.enabled && FeatureFlags.resetRenderState) {
            GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_FILL);
            GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
        }
    }

    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinWorldEvent event) {
        Clock.initWorld((c_1996)event.getEntity());
    }

    @SubscribeEvent
    public void onClientConnected(FMLNetworkEvent.ClientConnectedToServerEvent event) {
        ModHelper.initEventHandlers();
    }

    @SubscribeEvent
    public void onChunkLoad(ChunkDataEvent.Load event) {
        // Chunks are queued only while trackLoadedChunks is set.
        if (FeatureFlags.trackLoadedChunks) {
            Clock.queueChunkUpdate(event.getChunk());
        }
    }

    public RenderEventHandler() {
        // Registration happens per instance, so each constructed handler is subscribed separately.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onCustomPacketRegistration(FMLNetworkEvent.CustomPacketRegistrationEvent event) {
        // Any operation other than "REGISTER" is passed on as a removal.
        boolean add = event.getOperation().equals("REGISTER");
        // The client side goes to ClientHelper and the server side to FcNetworkHandler, each with
        // its own cast of the handler.
        if (event.getSide().isClient()) {
            ClientHelper.onChannelRegistration((c_951)(Object) event.getHandler(), add, null, event.getRegistrations());
        } else {
            FcNetworkHandler.handleRegister((c_14)(Object) event.getHandler(), add, null, event.getRegistrations());
        }
    }

}
