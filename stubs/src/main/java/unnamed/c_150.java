// Stand-in for the host: a game class (c_150), only the members the project uses, written from its call sites.
package unnamed;

public class c_150 {
	protected int x;
	protected int y;
	protected int z;

	public c_150(int a0, int a1, int a2) {
		this.x = a0;
		this.y = a1;
		this.z = a2;
	}

	public double m_398(double a0, int a1, double a2) {
		double dx = x - a0, dy = y - a1, dz = z - a2;
		return dx * dx + dy * dy + dz * dz;
	}

	public int m_7876() {
		return z;
	}

	public int m_7979() {
		return y;
	}

	public int m_8239() {
		return x;
	}
}
