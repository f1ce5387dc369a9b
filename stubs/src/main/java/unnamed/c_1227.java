// Stand-in for the host: a game class (c_1227), only the members the project uses, written from its call sites.
package unnamed;

public class c_1227 {
	public static F_8821 f_8821;

	public static class F_8821 {
		public void preDrawBatch() {
		}

		public void drawBatch(int a0) {
		}
	}
}
