// Stand-in for the host: a game class (c_2350), only the members the project uses, written from its call sites.
package unnamed;

public class c_2350 extends c_2214 {
	@Override
	public byte m_2475() {
		return 9;
	}

	private final java.util.List<c_2214> tags = new java.util.ArrayList<>();

	public int m_9055() {
		return tags.size();
	}

	public void m_9092(c_2214 a0) {
		tags.add(a0);
	}

	public c_2214 m_9440(int a0) {
		return tags.get(a0);
	}
}
