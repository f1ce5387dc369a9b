/*
 * A HashIterator2 over an IntIdentityMap that keeps the map in node and leaves each next step to
 * BytecodeUtil.nextNode.
 */
package miteren;

public class NodeIterator2 extends HashIterator2 {
	public NodeIterator2(IntIdentityMap dispatcher) {
		this(dispatcher, (byte) 0);
	}

	private NodeIterator2(IntIdentityMap dispatcher, byte unused) {
		// The superclass always gets a byte flag of 0, whatever argument was given here.
		super(dispatcher, (byte) 0);
		node = dispatcher;
	}

	public final IntIdentityMap node;

	@Override
	public Object next() {
		return BytecodeUtil.nextNode(this);
	}
}
