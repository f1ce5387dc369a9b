// Stand-in for the host: a game class (c_2239), only the members the project uses, written from its call sites.
package unnamed;

public class c_2239 extends c_314 {
	private final String text;

	public c_2239(String a0) {
		this.text = a0;
	}

	@Override
	public Object m_3737() {
		return text;
	}
}
