// Stand-in for the host: a game class (c_3178), only the members the project uses, written from its call sites.
package unnamed;

public class c_3178 extends c_332 {
	public boolean FCc;
	public long FCl;
	public Object FCs;
	public Object FCt;
	public int FCv;
	public int f_2820;
	public F_3684 f_3684;

	public static class F_3684 {
		public void m_5959(Object a0) {
		}
	}

	public int f_808;
	public Object pendingSlot;
}
