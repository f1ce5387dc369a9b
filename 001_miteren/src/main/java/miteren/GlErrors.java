package miteren;

import org.lwjgl.opengl.Util;

/**
 * Public wrapper for translating GL error codes.
 */
@ApiExposed
public class GlErrors {
	public static String translateError(int error) {
		// The code is passed straight to LWJGL, with no command round trip.
		return Util.translateGLErrorString(error);
	}
}
