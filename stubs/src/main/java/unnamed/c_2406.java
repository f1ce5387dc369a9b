// Stand-in for the host: a game class (c_2406), only the members the project uses, written from its call sites.
package unnamed;

public class c_2406 extends c_2214 {
	@Override
	public byte m_2475() {
		return 6;
	}

	private final double value;

	public c_2406(double a0) {
		this.value = a0;
	}

	public double m_9270() {
		return value;
	}
}
