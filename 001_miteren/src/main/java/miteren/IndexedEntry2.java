/*
 * A map entry tied to one slot index in the map behind a MappedIterator. It snapshots the value at
 * construction and writes through to the map's value array on setValue.
 */
package miteren;

class IndexedEntry2 extends MapEntryBase {
	public IndexedEntry2(MappedIterator it, Object key, int i) {
		super();
		owner = it;
		this.key = key;
		index = i;
		value = BytecodeUtil.valueArray(it.map)[i];
	}

	@Override
	public Object getKey() {
		return key;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public Object setValue(Object newValue) {
		// The write is refused if the slot no longer holds this exact key object, compared by
		// identity rather than equals.
		if (BytecodeUtil.keyArray(owner.map)[index] != key) throw new IllegalStateException();
		Object ret = BytecodeUtil.valueArray(owner.map)[index];
		BytecodeUtil.valueArray(owner.map)[index] = newValue;
		value = newValue;
		return ret;
	}

	private MappedIterator owner;
	private Object key;
	private Object value;
	private int index;
}
