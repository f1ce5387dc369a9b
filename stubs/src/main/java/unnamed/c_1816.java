// Stand-in for the host: a game class (c_1816), only the members the project uses, written from its call sites.
package unnamed;

public class c_1816 {
	public final double f_11221;
	public final double f_6286;
	public final double f_6478;
	public final double f_5138;
	public final double f_10505;
	public final double f_11291;

	public c_1816(double a0, double a1, double a2, double a3, double a4, double a5) {
		this.f_11221 = a0;
		this.f_6286 = a1;
		this.f_6478 = a2;
		this.f_5138 = a3;
		this.f_10505 = a4;
		this.f_11291 = a5;
	}

	public boolean m_2070(c_1816 a0) {
		return m_4504(a0.f_11221, a0.f_6286, a0.f_6478, a0.f_5138, a0.f_10505, a0.f_11291);
	}

	public boolean m_4504(double a0, double a1, double a2, double a3, double a4, double a5) {
		return f_11221 < a3 && f_5138 > a0 && f_6286 < a4 && f_10505 > a1 && f_6478 < a5 && f_11291 > a2;
	}
}
