// Stand-in for the host: a game class (c_680), only the members the project uses, written from its call sites.
package unnamed;

public class c_680 {
	// the lowest y of the section, its block states, and block and sky light (none without sky)
	private final int yBase;
	private final c_1184 blockStates;
	private c_3162 blockLight = new c_3162();
	private c_3162 skyLight;

	// makes the block storage of each new section (the project's transformer puts its own here)
	public static java.util.function.Function<c_680, c_1184> newBlockStates = section -> new c_1184();

	public c_680(int a0, boolean a1) {
		this.yBase = a0;
		this.blockStates = newBlockStates.apply(this);
		this.skyLight = a1 ? new c_3162() : null;
	}

	public c_3162 m_10059() {
		return blockLight;
	}

	public int m_1861(int a0, int a1, int a2) {
		return skyLight.m_2109(a1 << 8 | a2 << 4 | a0);
	}

	public void m_2236() {
	}

	public void m_2594(c_3162 a0) {
		blockLight = a0;
	}

	public int m_4639(int a0, int a1, int a2) {
		return blockLight.m_2109(a1 << 8 | a2 << 4 | a0);
	}

	public c_1652 m_4998(int a0, int a1, int a2) {
		return blockStates.m_10686(a0, a1, a2);
	}

	public c_1184 m_5445() {
		return blockStates;
	}

	public void m_6981(int a0, int a1, int a2, int a3) {
		skyLight.m_5131(a1 << 8 | a2 << 4 | a0, a3);
	}

	public void m_7401(c_3162 a0) {
		skyLight = a0;
	}

	public c_3162 m_76() {
		return skyLight;
	}

	public int m_8324() {
		return yBase;
	}

	public void m_9391(int a0, int a1, int a2, int a3) {
		blockLight.m_5131(a1 << 8 | a2 << 4 | a0, a3);
	}
}
