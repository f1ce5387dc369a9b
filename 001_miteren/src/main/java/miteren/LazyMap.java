/*
 * Builds its backing map with createDelegate on the first entrySet or put call and forwards to it
 * afterwards; AbstractMap's other reads go through entrySet.
 */
package miteren;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public abstract class LazyMap extends AbstractMap {

	private Map delegate;
	
	@Override
	public Set entrySet() {
		return (this.delegate != null ? this.delegate : (this.delegate = createDelegate())).entrySet();
	}

	@Override
	public Object put(Object key, Object value) {
		return (this.delegate != null ? this.delegate : (this.delegate = createDelegate())).put(key, value);
	}

	public abstract Map createDelegate();

}
