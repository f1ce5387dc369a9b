// Stand-in for the host: a game class (c_920), only the members the project uses, written from its call sites.
package unnamed;

import org.lwjgl.util.vector.Vector3f;

public class c_920 {
	public static c_920 f_3320;
	public org.lwjgl.util.vector.Vector3f f_10366;
	public org.lwjgl.util.vector.Vector3f f_3405;
	public org.lwjgl.util.vector.Vector3f f_8719;

	public c_920(org.lwjgl.util.vector.Vector3f a0, org.lwjgl.util.vector.Vector3f a1, org.lwjgl.util.vector.Vector3f a2) {
		this.f_8719 = a0;
		this.f_10366 = a1;
		this.f_3405 = a2;
	}
}
