// Stand-in for the host: a game class (c_1996), only the members the project uses, written from its call sites.
package unnamed;

public class c_1996 {
	public void m_1376(c_201 a0) {
	}

	public void m_1462(boolean a0) {
	}

	public boolean m_3845() {
		return false;
	}

	public c_1996[] m_442() {
		return null;
	}

	public c_1816 m_4486(c_1996 a0) {
		return null;
	}

	public c_1816 m_7355() {
		return null;
	}

	public boolean m_7716() {
		return false;
	}

	public c_851 m_8000() {
		return null;
	}

	// the world the entity is in
	public c_2593 world;

	public c_2593 m_8300() {
		return world;
	}

	public c_1816 m_9078() {
		return null;
	}

	public boolean m_9132(c_1996 a0) {
		return false;
	}

	public boolean shouldRenderInPass(int a0) {
		return false;
	}
}
