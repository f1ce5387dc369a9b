/*
 * Thin static forwarders to Clock and ModHelper that return the callee's result as is.
 * getPlayerIds hands back ModHelper's dimension ids whatever its flag is.
 */
package miteren;

import com.google.common.collect.Multimap;

import net.minecraft.server.MinecraftServer;

import unnamed.c_641;

public class ServerUtils {

    public static boolean multimapPut(Multimap multimap, Object obj, Object obj1) {
        return Clock.putMultimapEntry(multimap, obj, obj1);
    }

    public static void noOp() {
    }

    /**
     * i and the server are ignored, and only the world is unregistered.
     */
    public static void dispatchServerCall(int i, c_641 world, MinecraftServer minecraftserver) {
        ModHelper.unregister(world);
    }

    public static Integer[] getPlayerIds(boolean flag) {
        return ModHelper.getDimensionIds();
    }

}
