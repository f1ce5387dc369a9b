/*
 * Extends MemberInfo with a fixed index and a mutable next link, so nodes can be chained into a
 * singly linked list. The constructors differ only in which member details they pass up and which
 * type code they fix.
 */
package miteren;

class IndexedFieldNode extends MemberInfo {
	public IndexedFieldNode next;
	public final int index;
	
	public IndexedFieldNode(int access, int type, long value, int index) {
		super(access, type, null, null, null, value);
		this.index = index;
	}
	public IndexedFieldNode(int access, int type, String owner, String name,
			String desc, long dummy, int index) {
		super(access, type, owner, name, desc, dummy);
		this.index = index;
	}
	public IndexedFieldNode(int access, String desc, long value, int index) {
		// The type code is fixed to 129, and owner and name stay null.
		super(access, 129, null, null, desc, value);
		this.index = index;
	}
	public IndexedFieldNode(int access, int type, String desc, int index) {
		super(access, type, null, null, desc, 0L);
		this.index = index;
	}
	public IndexedFieldNode(int access, String name, String desc, int index) {
		// The type code is fixed to 12, with no owner and a zero value.
		super(access, 12, null, name, desc, 0L);
		this.index = index;
	}
}
