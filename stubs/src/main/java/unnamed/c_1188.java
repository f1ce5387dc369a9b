// Stand-in for the host: a game class (c_1188), only the members the project uses, written from its call sites.
package unnamed;

public class c_1188 extends c_2214 {
	@Override
	public byte m_2475() {
		return 12;
	}

	public long[] f_2392;

	public c_1188(long[] a0) {
		this.f_2392 = a0;
	}
}
