/*
 * Iterates a LongHashMap, exposes it as list, and hands each next() call to RemapHelper.nextNode.
 */
package miteren;

public class NodeIterator extends IndexedIterator3 {

	public final LongHashMap list;
	
	private NodeIterator(LongHashMap map) {
		super(map, (byte)0);
		list = map;
	}

	public NodeIterator(LongHashMap map, byte marker) {
		this(map);
	}

	@Override
	public Object next() {
		return RemapHelper.nextNode(this);
	}
	
}
