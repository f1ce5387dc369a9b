/*
 * Sets a perspective projection by passing its four arguments to LWJGL's GLU gluPerspective.
 */
package miteren;

import org.lwjgl.util.glu.Project;

@ApiExposed
public class PerspectiveUtil {

    public static void setPerspective(float fov, float aspectRatio, float near, float far) {
        Project.gluPerspective(fov, aspectRatio, near, far);
    }

}
