// Stand-in for the host: a game class (c_314), only the members the project uses, written from its call sites.
package unnamed;

public class c_314 {
	private final java.util.List<c_314> siblings = new java.util.ArrayList<>();

	public void m_5908(c_314 a0) {
		siblings.add(a0);
	}

	private final M_7151 style = new M_7151();

	public Object m_3737() {
		return null;
	}

	public M_7151 m_7151() {
		return style;
	}

	public static class M_7151 {
		public c_1565 clickEvent;
		public c_383 color;
		public Boolean f1, f2, f3, f4;

		public void m_8460(c_1565 a0) {
			clickEvent = a0;
		}

		public void m_6209(c_383 a0) {
			color = a0;
		}

		public void m_5137(Boolean a0) {
			f1 = a0;
		}

		public void m_3754(Boolean a0) {
			f2 = a0;
		}

		public void m_2198(Boolean a0) {
			f3 = a0;
		}

		public void m_4632(Boolean a0) {
			f4 = a0;
		}
	}
}
