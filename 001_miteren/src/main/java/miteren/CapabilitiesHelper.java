package miteren;

import org.lwjgl.opengl.ContextCapabilities;

@ApiExposed
public class CapabilitiesHelper
{
    /**
     * Reads the capabilities held by GLState.context() when called.
     */
    public static ContextCapabilities getGlCapabilities()
    {
        return GLState.context().capabilities;
    }

}
