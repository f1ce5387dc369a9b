// Stand-in for the host: a game class (c_1601), only the members the project uses, written from its call sites.
package unnamed;

import java.util.List;
import java.util.Map;

public class c_1601 {
	public int FCbt;
	public int FCde;
	public Object FCdp;
	public int FCmt;
	public List FCs;
	public int blockLightCount;
	public int f_11132;
	public boolean f_11570;
	public int[] f_6701 = new int[256];
	public int f_9109;
	public int lightSourceCount;
	private final c_2593 world;
	// 16 sections of 16 blocks height, and the height of each column (index z << 4 | x)
	private final c_680[] sections = new c_680[16];
	private final int[] heightMap = new int[256];

	public c_1601(c_2593 a0, int a1, int a2) {
		this.world = a0;
		this.f_9109 = a1;
		this.f_11132 = a2;
	}

	public void m_10032(boolean a0) {
	}

	public c_1652 m_10684(c_150 a0) {
		return null;
	}

	public boolean m_115() {
		return false;
	}

	public void m_1889() {
	}

	public void m_2311() {
	}

	public void m_3614(c_2738 a0) {
	}

	public c_2738 m_395(c_150 a0, Object a1) {
		return null;
	}

	public boolean m_4() {
		return false;
	}

	public int[] m_4173() {
		return heightMap;
	}

	public void m_4201(boolean a0) {
	}

	public c_1755 m_4613(c_150 a0, Object a1) {
		return null;
	}

	public c_825[] m_5143() {
		return null;
	}

	public boolean m_5231() {
		return false;
	}

	public void m_5269(long a0) {
	}

	public void m_608(boolean a0) {
	}

	public void m_6154(c_1949 a0, c_2235 a1) {
	}

	public boolean m_6746(boolean a0) {
		return false;
	}

	public void m_6927(boolean a0) {
	}

	public boolean m_7100() {
		return false;
	}

	public long m_7177() {
		return 0L;
	}

	public c_1652 m_7562(int a0, int a1, int a2) {
		return null;
	}

	public void m_8109(boolean a0) {
	}

	public c_2593 m_8389() {
		return world;
	}

	public c_680[] m_8438() {
		return sections;
	}

	public int m_8617(int a0, int a1) {
		return heightMap[a1 << 4 | a0];
	}

	public void m_9060(long a0) {
	}

	public Map m_9288() {
		return null;
	}

	public byte[] m_9763() {
		return null;
	}
}
