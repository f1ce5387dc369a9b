/*
 * Static pass-throughs to LWJGL's OpenAL AL class for creating, destroying and checking the audio
 * context; create propagates LWJGLException.
 */
package miteren;

import org.lwjgl.LWJGLException;
import org.lwjgl.openal.AL;

@ApiExposed
public class AudioContext {
    public static void create() throws LWJGLException {
        AL.create();
    }
    
    public static void destroy() {
        AL.destroy();
    }
    
    public static boolean isCreated() {
        return AL.isCreated();
    }
}
