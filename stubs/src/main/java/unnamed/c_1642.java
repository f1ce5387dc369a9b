// Stand-in for the host: a game class (c_1642), only the members the project uses, written from its call sites.
package unnamed;

public class c_1642 extends c_2214 {
	@Override
	public byte m_2475() {
		return 10;
	}

	private final java.util.Map<String, c_2214> tags = new java.util.LinkedHashMap<>();

	public int m_1688(String a0) {
		c_2214 tag = tags.get(a0);
		return tag instanceof c_3111 ? ((c_3111) tag).m_6205() : 0;
	}

	public c_2214 m_2809(String a0) {
		return tags.get(a0);
	}

	public c_2214 m_3798(String a0) {
		return tags.get(a0);
	}

	public boolean m_4288(String a0, int a1) {
		return tags.containsKey(a0);
	}

	public java.util.Set<String> m_5848() {
		return tags.keySet();
	}

	public void m_7285(String a0, int a1) {
		tags.put(a0, new c_3111(a1));
	}

	public void m_7570(String a0, c_2214 a1) {
		tags.put(a0, a1);
	}
}
