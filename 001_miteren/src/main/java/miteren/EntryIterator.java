package miteren;

import java.util.AbstractMap;
import java.util.NoSuchElementException;

public class EntryIterator extends CursorIterator {
	@Override
	public Object next() {
		EntryIterator entryIterator = this;
		if (this.hasNext()) {
			int index = entryIterator.index;
			Object key = entryIterator.source2.map.keyTable.readObject(
							entryIterator.source2.map.buffer,
					index);
			Object value = entryIterator.source2.map.valueTable.readObject(
							entryIterator.source2.map.buffer, index
					+ entryIterator.source2.map.keyTable.sizeOf(key));
			RemapHelper.advance(entryIterator);
			return new AbstractMap.SimpleImmutableEntry<>(key, value);
		}
		throw new NoSuchElementException();
	}

	public EntryIterator(MapEntrySetView source) {
		super(source.map);
		source2 = source;
	}

	private MapEntrySetView source2;
}
