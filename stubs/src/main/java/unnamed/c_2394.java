// Stand-in for the host: a game class (c_2394), only the members the project uses, written from its call sites.
package unnamed;

public class c_2394 {
	public int getDimension() {
		return 0;
	}

	// whether the dimension has sky light
	public boolean hasSkyLight = true;

	public boolean m_10131() {
		return hasSkyLight;
	}

	// the dimension's type, and the type's id
	public M_9356 dimensionType = new M_9356();

	public M_9356 m_9356() {
		return dimensionType;
	}

	public static class M_9356 {
		public int id;

		public int m_7300() {
			return id;
		}
	}

	public boolean m_9363(int a0, int a1) {
		return false;
	}
}
