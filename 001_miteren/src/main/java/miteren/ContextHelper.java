/*
 * Static hooks for setting up, acquiring and releasing a shared OpenGL drawable; each body is
 * empty, so calls change nothing.
 */
package miteren;

import org.lwjgl.opengl.Drawable;
import org.lwjgl.opengl.SharedDrawable;

@ApiExposed
public class ContextHelper {
    public static void initSharedContext(SharedDrawable context, Drawable sharedWith) {
    }

    public static void acquireSharedContext(SharedDrawable context) {
    }

    public static void releaseSharedContext(SharedDrawable drawable) {
    }
}
