// Stand-in for the host: a game class (c_1218), only the members the project uses, written from its call sites.
package unnamed;

public class c_1218 {
	private final String name;

	public c_1218(String a0) {
		this.name = a0;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof c_1218 && String.valueOf(name).equals(String.valueOf(((c_1218) o).name));
	}

	@Override
	public int hashCode() {
		return String.valueOf(name).hashCode();
	}
}
