// Stand-in for the host: a game class (c_3142), only the members the project uses, written from its call sites.
package unnamed;

import java.nio.IntBuffer;

public class c_3142 {
	public static IntBuffer f_9816;

	public static int m_146(int a0) {
		return 0;
	}
}
