// Stand-in for the host: a game class (c_1381), only the members the project uses, written from its call sites.
package unnamed;

public class c_1381 {
	public static F_3228 f_3228;

	public static class F_3228 {
		public String m_10410() {
			return null;
		}
	}

	public Object m_9756(c_1218 a0) {
		return null;
	}
}
