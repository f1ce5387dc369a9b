/*
 * Captures OpenGL details once, in the constructor: context capabilities, the vendor, renderer and
 * version strings, the shading language version and the viewport size. It must run on a thread
 * where an LWJGL GL context is current.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.lwjgl.opengl.ContextCapabilities;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GLContext;

public class GlInfo
{
	public final ContextCapabilities capabilities;
    
    public final int viewportWidth, viewportHeight;
    
    public final String renderer,
						vendor,
						version,
						shadingLanguageVersion;

    public final ConfigFlags platform;

    /** The last error the GL reported while running commands, until glGetError reads it. */
    public volatile int error;
    
    @ApiExposed
    public GlInfo()
    {
    	ByteBuffer platform = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder());

    	capabilities = GLContext.getCapabilities();
    	
    	vendor = GL11.glGetString(GL11.GL_VENDOR);
    	renderer = GL11.glGetString(GL11.GL_RENDERER);
    	version = GL11.glGetString(GL11.GL_VERSION);
    	
    	// With OpenGL 2.0 the version can be queried directly. With only ARB_shader_objects it is
    	// taken as "1.10", and with neither it is null.
    	if (capabilities.OpenGL20)
    	{
    		shadingLanguageVersion = GL11.glGetString(GL20.GL_SHADING_LANGUAGE_VERSION);
    	}
    	else if (capabilities.GL_ARB_shader_objects)
    	{
    		shadingLanguageVersion = "1.10";
    	}
    	else
    	{
    		shadingLanguageVersion = null;
        }

        // GL_VIEWPORT yields x, y, width and height as four ints. Through the native-order int
        // view they land at byte offsets 0, 4, 8 and 12, which is why width and height are read at
        // 8 and 12.
        GL11.glGetInteger(GL11.GL_VIEWPORT, platform.asIntBuffer());

        viewportWidth = platform.getInt(8);
        viewportHeight = platform.getInt(12);

        // With assertions enabled, the viewport must match the Display size.
        assert viewportWidth == Display.getWidth();
        assert viewportHeight == Display.getHeight();

        this.platform = ConfigFlags.DEFAULT;
    }
}
