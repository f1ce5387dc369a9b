package miteren;

import java.util.AbstractMap;
import java.util.NoSuchElementException;

public class EntryIterator extends CursorIterator {
	@Override
	public Object next() {
		EntryIterator entryIterator = this;
		if (this.hasNext()) {
			int index = BytecodeUtil.currentIndex(entryIterator);
			Object key = BytecodeUtil.keyAccessor(
					entryIterator.source2.map).readAt(
							BytecodeUtil.keyTable(entryIterator.source2.map),
					index);
			Object value = BytecodeUtil.valueAccessor(
					entryIterator.source2.map).readAt(
							BytecodeUtil.keyTable(entryIterator.source2.map), index
					+ BytecodeUtil.keyAccessor(
							entryIterator.source2.map).sizeOf(key));
			BytecodeUtil.advance(entryIterator);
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
