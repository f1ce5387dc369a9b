/*
 * Routes display and window operations through the current RenderState's BufferWriter. Setters
 * encode a command and return, while create, setDisplayMode, getAvailableDisplayModes, setIcons
 * and update submit the writer and wait for its reply. Size, visibility and focus queries read the
 * platform fields of GLState.currentDisplay(), and getDrawable, getDesktopDisplayMode and
 * getDisplayMode call LWJGL's Display directly on the calling thread. When a reply future fails,
 * an LWJGLException cause is rethrown as itself and any other failure is wrapped in
 * RuntimeException. create installs the GlInfo from its reply and destroy clears it.
 */
package miteren;

import java.nio.ByteBuffer;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.Drawable;
import org.lwjgl.opengl.PixelFormat;

import unnamed.c_2725;

@ApiExposed
public class DisplayBridge
{
    public static int setIcons(final ByteBuffer[] icons)
    {
        final RenderState context = GLState.current();
        // totalSize starts at 4 for the icon count and adds a 4-byte length plus the bytes of each
        // icon; two icons of 64 and 256 bytes give 4 + 68 + 260 = 332, and the request asks for 4
        // more than that.
        int totalSize = 4;
        for (final ByteBuffer buffer : icons) {
            totalSize += 4 + buffer.remaining();
        }
        final BufferWriter writer = context.programId;
        final ByteBuffer command = GLState.beginCommand(writer, GLCommand.DISPLAY_SET_ICON, totalSize + 4);
        command.putInt(icons.length);
        for (final ByteBuffer buffer2 : icons)
        {
            command.putInt(buffer2.remaining());
            // Each icon's position is restored after its bytes are copied, so the caller's buffers
            // keep their positions.
            final int position = buffer2.position();
            command.put(buffer2);
            buffer2.position(position);
        }
        // Blocks for the reply and returns it as an int.
        return (int)GLState.awaitResult(GLState.submit(writer));
    }

    public static boolean isCurrent()
    {
        // A null currentDisplay() means no display; the width, height and flag getters below
        // dereference it without this check, so calling them with no display current throws
        // NullPointerException.
        return GLState.currentDisplay() != null;
    }

    public static Drawable getDrawable() {
        return Display.getDrawable();
    }

    public static void setResizable(final boolean resizable)
    {
        final RenderState context = GLState.current();
        final BufferWriter writer = context.programId;
        GLState.writeCommand(writer, GLCommand.DISPLAY_SET_RESIZABLE, resizable);
    }

    public static int getWindowWidth() {
        return GLState.currentDisplay().platform.width;
    }

    public static void processMessages()
    {
        // Nothing is sent unless c_2725.m_6120().m_111() returns true.
        if (!c_2725.m_6120().m_111()) {
            return;
        }
        final RenderState context = GLState.current();
        final BufferWriter writer = context.programId;
        GLState.writeCommand(writer, GLCommand.DISPLAY_PROCESS_MESSAGES);
    }

    public static void setVsyncEnabled(final boolean enable)
    {
        final RenderState context = GLState.current();
        final BufferWriter writer = context.programId;
        GLState.writeCommand(writer, GLCommand.DISPLAY_SET_VSYNC_ENABLED, enable);
    }

    public static void setFullscreen(final boolean fullscreen)
    {
        final RenderState context = GLState.current();
        final BufferWriter writer = context.programId;
        GLState.writeCommand(writer, GLCommand.DISPLAY_SET_FULLSCREEN, fullscreen);
    }

    public static void setSync(final int frameRate)
    {
        final RenderState context = GLState.current();
        final BufferWriter writer = context.programId;
        GLState.writeIntCommand(writer, GLCommand.DISPLAY_SYNC, frameRate);
    }

    public static void update()
    {
        final RenderState context = GLState.current();
        final BufferWriter encoder = context.programId;
        // DISPLAY_UPDATE is queued without waiting; the second 4-byte request is awaited and its
        // result discarded, so update returns only once that request has been answered.
        GLState.writeCommand(encoder, GLCommand.DISPLAY_UPDATE);
        final BufferWriter writer2 = GLState.current().programId;
        GLState.beginCommand(writer2, GLCommand.DISPLAY_UPDATE_FRAMESTATE, 4);
        GLState.awaitResult(GLState.submit(writer2));
    }

    public static boolean isFullscreen() {
        return GLState.currentDisplay().platform.fullscreen;
    }

    public static boolean isVisible() {
        return GLState.currentDisplay().platform.visible;
    }

    public static boolean isFocused() {
        return GLState.currentDisplay().platform.focused;
    }

    public static int getWindowHeight() {
        return GLState.currentDisplay().platform.height;
    }

    public static boolean isSupported() {
        // Always true; no check is made.
        return true;
    }

    public static void create(final PixelFormat pixel_format) throws LWJGLException
    {
        final RenderState context = GLState.current();
        final BufferWriter writer = context.programId;
        // Payload order is eight ints (bits per pixel, alpha, depth, stencil, samples, aux
        // buffers, accumulation bits, accumulation alpha), then stereo, floating-point and sRGB as
        // 1/0 bytes; whatever handles DISPLAY_CREATE has to read them in this order.
        final ByteBuffer command = GLState.beginCommand(writer, GLCommand.DISPLAY_CREATE, 39);
        command.putInt(pixel_format.getBitsPerPixel());
        command.putInt(pixel_format.getAlphaBits());
        command.putInt(pixel_format.getDepthBits());
        command.putInt(pixel_format.getStencilBits());
        command.putInt(pixel_format.getSamples());
        command.putInt(pixel_format.getAuxBuffers());
        command.putInt(pixel_format.getAccumulationBitsPerPixel());
        command.putInt(pixel_format.getAccumulationAlpha());
        command.put((byte)(pixel_format.isStereo() ? 1 : 0));
        command.put((byte)(pixel_format.isFloatingPoint() ? 1 : 0));
        command.put((byte)(pixel_format.isSRGB() ? 1 : 0));
        try
        {
            // get() is called directly, and any failure it raises is sorted by its cause below;
            // the GlInfo is installed before onContextCreated runs.
            final GlInfo info = (GlInfo)GLState.submit(writer).get();
            GLState.setGlInfo(info);
            GLState.onContextCreated(context);
        }
        catch (final Exception e)
        {
            // An LWJGLException cause is rethrown unwrapped to match the declared throws; anything
            // else, including an interrupted wait, becomes a RuntimeException.
            if (e.getCause() instanceof LWJGLException) {
                throw (LWJGLException)e.getCause();
            }
            throw new RuntimeException(e);
        }
    }

    public static DisplayMode[] getAvailableDisplayModes() throws LWJGLException
    {
        final RenderState context = GLState.current();
        final BufferWriter writer = context.programId;
        GLState.beginCommand(writer, GLCommand.DISPLAY_GET_AVAILABLE_DISPLAY_MODES, 4);
        try
        {
            // The reply object is cast straight to DisplayMode[], so the handler has to answer
            // with that type.
            return (DisplayMode[])GLState.submit(writer).get();
        }
        catch (final Exception e)
        {
            if (e.getCause() instanceof LWJGLException) {
                throw (LWJGLException)e.getCause();
            }
            throw new RuntimeException(e);
        }
    }

    public static void setDisplayMode(final DisplayMode dm) throws LWJGLException
    {
        final RenderState context = GLState.current();
        final BufferWriter writer = context.programId;
        // 21 bytes: width, height, bits per pixel and frequency as ints, then the
        // fullscreen-capable flag as one byte.
        final ByteBuffer command = GLState.beginCommand(writer, GLCommand.DISPLAY_SET_DISPLAY_MODE, 21);
        command.putInt(dm.getWidth());
        command.putInt(dm.getHeight());
        command.putInt(dm.getBitsPerPixel());
        command.putInt(dm.getFrequency());
        command.put((byte)(dm.isFullscreenCapable() ? 1 : 0));
        try
        {
            // The reply value is ignored; get() only waits for completion and surfaces a failure.
            GLState.submit(writer).get();
        }
        catch (final Exception e)
        {
            if (e.getCause() instanceof LWJGLException) {
                throw (LWJGLException)e.getCause();
            }
            throw new RuntimeException(e);
        }
    }

    public static void setTitle(final String title)
    {
        final RenderState context = GLState.current();
        final BufferWriter writer = context.programId;
        // The title is sent as a char count followed by UTF-16 code units of 2 bytes each, so Hi
        // takes 4 + 4 = 8 bytes; characters outside the basic plane go as their two surrogate
        // units.
        final ByteBuffer command = GLState.beginCommand(writer, GLCommand.DISPLAY_SET_TITLE, 4 + (title.length() << 1));
        command.putInt(title.length());
        for (int i = 0; i < title.length(); ++i) {
            command.putChar(title.charAt(i));
        }
        BufferWriter.endBlock(writer);
    }

    public static void destroy()
    {
        // GlInfo is cleared before the destroy command is queued, so it is already null while that
        // command is still pending.
        GLState.setGlInfo((GlInfo) null);
        final RenderState context = GLState.current();
        final BufferWriter writer = context.programId;
        GLState.writeCommand(writer, GLCommand.DISPLAY_DESTROY);
    }

    /**
     * Read straight from Display on the calling thread, not through the command writer;
     * getDisplayMode below does the same.
     */
    public static DisplayMode getDesktopDisplayMode() {
        return Display.getDesktopDisplayMode();
    }

    public static DisplayMode getDisplayMode() {
        return Display.getDisplayMode();
    }
}
