// Stand-in for the host: a game class (c_2525), only the members the project uses, written from its call sites.
package unnamed;

public class c_2525 {
	private final int[] data;
	private final int tint;
	private final c_2355 face;
	private final c_543 sprite;
	private final boolean diffuse;
	private final c_2063 format;

	public c_2525(int[] a0, int a1, c_2355 a2, c_543 a3) {
		this(a0, a1, a2, a3, true, null);
	}

	public c_2525(int[] a0, int a1, c_2355 a2, c_543 a3, boolean a4, c_2063 a5) {
		this.data = a0;
		this.tint = a1;
		this.face = a2;
		this.sprite = a3;
		this.diffuse = a4;
		this.format = a5;
	}

	public c_2063 getFormat() {
		return format;
	}

	public int m_1705() {
		return tint;
	}

	public boolean m_2526() {
		return false;
	}

	public c_2355 m_6688() {
		return face;
	}

	public int[] m_9737() {
		return data;
	}

	public boolean shouldApplyDiffuseLighting() {
		return diffuse;
	}
}
