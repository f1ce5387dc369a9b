// Stand-in for the host: a game class (c_2674), only the members the project uses, written from its call sites.
package unnamed;

public class c_2674 {
	public double m_3597() {
		return 0.0D;
	}

	public double m_5676() {
		return 0.0D;
	}

	public double m_6184() {
		return 0.0D;
	}

	public double m_74() {
		return 0.0D;
	}
}
