package miteren;

import org.lwjgl.Sys;

/**
 * Static pass-throughs to LWJGL's Sys version and timer queries.
 */
@ApiExposed
public class LwjglSys {
    
    public static String getLwjglVersion() {
        return Sys.getVersion();
    }
    
    public static long getTimerResolution() {
        return Sys.getTimerResolution();
    }
    
    public static long getTime() {
        return Sys.getTime();
    }
}
