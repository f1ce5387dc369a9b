package miteren;

import org.objectweb.asm.FieldVisitor;

/**
 * Field visitor shared by all fields of one ClassVisitorAdapter; it is rebound to the next
 * visitor's field visitor for each field.
 */
final class FieldAdapter extends FieldVisitor {
	private final ClassVisitorAdapter owner;

	FieldAdapter(ClassVisitorAdapter owner) {
		super(393216);
		this.owner = owner;
	}

	static void forwardField(FieldAdapter adapter, int access, String name, String descriptor, String signature, Object value) {
		adapter.fv = adapter.owner.getDelegate().visitField(access, name, descriptor, signature, value);
	}
}
