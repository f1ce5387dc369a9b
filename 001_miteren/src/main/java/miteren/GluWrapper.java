/*
 * Exposes GLU projection and error helpers by direct delegation, while build2DMipmaps is
 * serialized into a command buffer, submitted and awaited for its int result. That path checks the
 * dimensions and the remaining data first, then refuses calls made while the current state's
 * lightMode is not -1. It gets the pixel size from the GLU Util class's bytesPerPixel method,
 * found once by reflection.
 */
package miteren;

import java.lang.reflect.Method;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.Project;
import org.lwjgl.util.glu.Util;

/**
 * Public wrapper for the {@code org.lwjgl.util.glu} package.
 * 
 * @see org.lwjgl.util.glu
 */
@ApiExposed
public class GluWrapper {
	public static boolean unProject(float winx, float winy, float winz, FloatBuffer modelMatrix, FloatBuffer projMatrix, IntBuffer viewport, FloatBuffer obj_pos) {
		return Project.gluUnProject(winx, winy, winz, modelMatrix, projMatrix, viewport, obj_pos);
	}

	public static String errorString(int error_code) {
		return GLU.gluErrorString(error_code);
	}

	public static boolean project(float objx, float objy, float objz, FloatBuffer modelMatrix, FloatBuffer projMatrix, IntBuffer viewport, FloatBuffer win_pos) {
		return Project.gluProject(objx, objy, objz, modelMatrix, projMatrix, viewport, win_pos);
	}

	public static void lookAt(float eyex, float eyey, float eyez, float centerx, float centery, float centerz, float upx, float upy, float upz) {
		Project.gluLookAt(eyex, eyey, eyez, centerx, centery, centerz, upx, upy, upz);
	}

	private static final Method bytesPerPixelMethod = BytecodeUtil.findMethod(Util.class,
			"bytesPerPixel", new Class[] { int.class, int.class });

	public static int build2DMipmaps(int target, int internalFormat, int width, int height, int format, int type, ByteBuffer data) {
		// Zero or negative dimensions return GLU_INVALID_VALUE before the data buffer is read.
		if (width <= 0 || height <= 0)
			return GLU.GLU_INVALID_VALUE;

		// Example: a 4x2 image with 4 bytes per pixel gives size 4 * 2 * 4 = 32.
		int size = width * height * (int) BytecodeUtil.invoke(bytesPerPixelMethod, new Object[] { format, type });

		// Throws before data's position or limit is touched when fewer than size bytes remain.
		if (data.remaining() < size) {
			throw new BufferUnderflowException();
		}

		RenderState state = GLState.current();

		// not allowed between glBegin and glEnd
		if (state.lightMode != -1) {
			GLState.setError(state, GL11.GL_INVALID_OPERATION, "gluBuild2DMipmaps within glBegin..glEnd", new Object[0]);

			return 100904;
		}

		BufferWriter bw = GLState.current().programId;

		// Reserves seven 4-byte ints (28 bytes), then size pixel bytes, plus 4 more bytes.
		ByteBuffer buf = GLState.beginCommand(bw, GLCommand.GLU_BUILD_2D_MIPMAPS, 7 * 4 + size + 4);

		buf.putInt(target);
		buf.putInt(internalFormat);
		buf.putInt(width);
		buf.putInt(height);
		buf.putInt(format);
		buf.putInt(type);
		buf.putInt(size);

		int position = data.position();
		int limit = data.limit();

		// Narrows the limit so that put copies exactly size bytes; position and limit are then
		// restored, so the caller's buffer reads as before.
		data.limit(data.position() + size);

		buf.put(data);

		data.position(position);
		data.limit(limit);

		return (int) GLState.awaitResult(GLState.submit(bw));
	}

	public static void perspective(float fovy, float aspect, float zNear, float zFar) {
		Project.gluPerspective(fovy, aspect, zNear, zFar);
	}
}
