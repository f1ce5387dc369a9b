/*
 * Iterates the keys of an ObjectHashMap: each next() moves the inherited entry cursor forward and
 * returns the key array slot at the new index.
 */
package miteren;

public class ArrayElementIterator extends BaseMapIterator {
	public ArrayElementIterator(ObjectHashMap collector) {
		super(collector);
	}

	@Override
	public Object next() {
		BytecodeUtil.advanceEntry(this);
		return BytecodeUtil.keyArray(map)[BytecodeUtil.entryIndex(this)];
	}
}
