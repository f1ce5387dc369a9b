// Stand-in for the host: a game class (c_2738), only the members the project uses, written from its call sites.
package unnamed;

public class c_2738 extends c_2255 {
	public c_1816 getRenderBoundingBox() {
		return null;
	}

	public static c_2738 m_2441(c_2593 a0, c_1642 a1) {
		return null;
	}

	public c_28 m_5334() {
		return null;
	}

	public c_150 m_8710() {
		return null;
	}

	public void m_9087(c_2593 a0) {
	}

	public c_2593 m_9867() {
		return null;
	}

	public boolean shouldRenderInPass(int a0) {
		return false;
	}
}
