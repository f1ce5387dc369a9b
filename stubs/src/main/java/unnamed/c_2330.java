// Stand-in for the host: a game class (c_2330), only the members the project uses, written from its call sites.
package unnamed;

import java.util.Random;

public class c_2330 {
	public c_1218 f_2226;
	public byte[] f_4757;
	public int[] f_6308;
	public Random f_8588;

	public c_2330(c_2180 a0, c_1218 a1, c_2640 a2, boolean a3) {
	}

	public boolean m_3747() {
		return false;
	}

	public c_1218 m_4494(int a0) {
		return null;
	}

	public int m_4793(String a0, float a1, float a2, int a3, boolean a4) {
		return 0;
	}

	public String m_6017(String a0) {
		return null;
	}

	public boolean m_6334() {
		return false;
	}

	public int m_6689(char a0) {
		return 0;
	}
}
