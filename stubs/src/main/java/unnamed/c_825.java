// Stand-in for the host: a game class (c_825), a collection of objects that can be filtered by class; only the members the project uses.
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class c_825 implements Iterable {
	private final List<Object> values = new ArrayList<>();

	public boolean isEmpty() {
		return values.isEmpty();
	}

	public Iterator iterator() {
		return values.iterator();
	}

	public c_825 m_6286(Class a0) {
		c_825 result = new c_825();
		for (Object value : values) {
			if (a0.isInstance(value)) {
				result.values.add(value);
			}
		}
		return result;
	}
}
