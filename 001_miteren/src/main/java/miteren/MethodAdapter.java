package miteren;

import org.objectweb.asm.MethodVisitor;

/**
 * Method visitor shared by all methods of one ClassVisitorAdapter; it is rebound to the next
 * visitor's method visitor for each method.
 */
final class MethodAdapter extends MethodVisitor {
	private final ClassVisitorAdapter owner;

	MethodAdapter(ClassVisitorAdapter owner) {
		super(393216);
		this.owner = owner;
	}

	static void forwardMethod(MethodAdapter adapter, int access, String name, String descriptor, String signature, String[] exceptions) {
		adapter.mv = adapter.owner.getDelegate().visitMethod(access, name, descriptor, signature, exceptions);
	}
}
