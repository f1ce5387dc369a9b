/*
 * Flattens a MultiMapView's map of keys to lists into one sequence of key and value entries, one
 * per list element. hasNext moves to the next key whose list is not empty and opens that list's
 * iterator, next pairs the current key with the list's next element in an immutable entry, and
 * remove deletes that element from the list.
 */
package miteren;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/** Iterates <Object, List> map using flat {@link Map.Entry} elements. */
public class NestedMapIterator implements Iterator {

	private MultiMapView source;
	private Iterator entries;
	private Iterator values;
	private Object currentKey;

	@Override
	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return new AbstractMap.SimpleImmutableEntry(currentKey, values.next());
	}

	@Override
	public void remove() {
		if (values == null) {
			throw new IllegalStateException();
		}
		values.remove();
	}

	@Override
	public boolean hasNext() {
		if (values == null || !values.hasNext()) {
			Map.Entry entry;
			do {
				if (!entries.hasNext()) {
					// Clearing values here makes later hasNext calls return false and later remove
					// calls throw IllegalStateException.
					values = null;
					return false;
				}
				entry = (Map.Entry) entries.next();
			} while (((List) entry.getValue()).isEmpty());
			currentKey = entry.getKey();
			values = ((List) entry.getValue()).iterator();
		}
		return values != null;
	}

	public NestedMapIterator(final MultiMapView map) {
		source = map;
		entries = BytecodeUtil.asMap(source.backingMap).entrySet().iterator();
	}
}
