// Stand-in for the host: a game class (c_2224), only the members the project uses, written from its call sites.
package unnamed;

import java.util.List;
import java.util.Random;

public class c_2224 {
	public static Object f_1214;
	public static F_5613 f_5613 = new F_5613();

	public static class F_5613 {
		private final java.util.Map<Object, Object> byKey = new java.util.HashMap<>();
		private final java.util.List<Object> byId = new java.util.ArrayList<>();

		public Object m_842(Object a0) {
			return byKey.get(a0);
		}

		public int m_1077(Object a0) {
			return byId.indexOf(a0);
		}

		public Object m_2713(int a0) {
			return a0 >= 0 && a0 < byId.size() ? byId.get(a0) : null;
		}

		public Object m_1837(Object a0) {
			for (java.util.Map.Entry<Object, Object> e : byKey.entrySet()) {
				if (e.getValue() == a0) return e.getKey();
			}
			return null;
		}
	}

	public boolean canRenderInLayer(c_1652 a0, c_1484 a1) {
		return false;
	}

	public c_1652 getExtendedState(c_1652 a0, c_648 a1, c_150 a2) {
		return null;
	}

	public boolean hasTileEntity(c_1652 a0) {
		return false;
	}

	public boolean isAir(c_1652 a0, c_648 a1, c_150 a2) {
		return false;
	}

	public c_806 m_10487(c_1652 a0, c_648 a1, c_150 a2) {
		return null;
	}

	public float m_10547(c_1652 a0, c_2593 a1, c_150 a2) {
		return 0.0F;
	}

	public boolean m_10765(c_1652 a0) {
		return false;
	}

	public boolean m_1153(c_1652 a0, c_648 a1, c_150 a2, c_2355 a3) {
		return false;
	}

	public c_1816 m_1342(c_1652 a0, c_648 a1, c_150 a2) {
		return null;
	}

	public boolean m_1347() {
		return false;
	}

	public boolean m_1453(c_1652 a0) {
		return false;
	}

	public int m_1940(c_1652 a0) {
		return 0;
	}

	public int m_2175(c_1652 a0, c_648 a1, c_150 a2, c_2355 a3) {
		return 0;
	}

	public boolean m_2208(c_1652 a0) {
		return false;
	}

	public int m_2221(c_1652 a0, c_648 a1, c_150 a2) {
		return 0;
	}

	public int m_2478(c_1652 a0, c_2593 a1, c_150 a2) {
		return 0;
	}

	public c_1652 m_2615(c_1652 a0, c_648 a1, c_150 a2) {
		return null;
	}

	public boolean m_2795(c_1652 a0) {
		return false;
	}

	public c_1652 m_3816(c_1652 a0, c_2150 a1) {
		return null;
	}

	public c_1816 m_3999(c_1652 a0, c_2593 a1, c_150 a2) {
		return null;
	}

	public boolean m_4213(c_1652 a0) {
		return false;
	}

	public boolean m_4571(c_1652 a0) {
		return false;
	}

	public boolean m_4846(c_1652 a0, c_2593 a1, c_150 a2, int a3, int a4) {
		return false;
	}

	public float m_4977(c_1652 a0) {
		return 0.0F;
	}

	public boolean m_5248(c_1652 a0, c_1996 a1) {
		return false;
	}

	public c_3279 m_5277(c_1652 a0, c_2593 a1, c_150 a2, c_806 a3, c_806 a4) {
		return null;
	}

	public int m_5982(c_1652 a0) {
		return 0;
	}

	public c_1484 m_6126() {
		return null;
	}

	public boolean m_6558(c_1652 a0) {
		return false;
	}

	public c_2002 m_6762(c_1652 a0) {
		return null;
	}

	public boolean m_6847(c_1652 a0) {
		return false;
	}

	public void m_6886(c_1652 a0, c_2593 a1, c_150 a2, c_2224 a3, c_150 a4) {
	}

	public c_568 m_6894(c_1652 a0) {
		return null;
	}

	public c_1816 m_7226(c_1652 a0, c_648 a1, c_150 a2) {
		return null;
	}

	public boolean m_7256(c_1652 a0) {
		return false;
	}

	public void m_7275(c_1652 a0, c_2593 a1, c_150 a2, c_1816 a3, List a4, c_1996 a5, boolean a6) {
	}

	public boolean m_8020(c_1652 a0) {
		return false;
	}

	public boolean m_8316(c_1652 a0) {
		return false;
	}

	public boolean m_8343() {
		return false;
	}

	public c_1637 m_856(c_648 a0, c_1652 a1, c_150 a2, c_2355 a3) {
		return null;
	}

	public c_1652 m_864(c_1652 a0, c_1058 a1) {
		return null;
	}

	public c_448 m_8683(c_1652 a0, c_648 a1, c_150 a2) {
		return null;
	}

	public c_2691 m_8703(c_1652 a0) {
		return null;
	}

	public int m_8820(c_1652 a0, c_648 a1, c_150 a2, c_2355 a3) {
		return 0;
	}

	public c_1652 m_8844() {
		return null;
	}

	public float m_9020(c_1652 a0, c_332 a1, c_2593 a2, c_150 a3) {
		return 0.0F;
	}

	public void m_9170(c_641 a0, c_150 a1, c_1652 a2, Random a3) {
	}

	public boolean m_94(c_1652 a0) {
		return false;
	}

	public c_476 m_9819() {
		return null;
	}
}
