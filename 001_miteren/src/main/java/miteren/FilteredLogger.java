/*
 * A RemappingVisitor that passes outer-class entries on only when built with shouldVisit true, and
 * inner-class entries only when BytecodeUtil.isIncluded accepts the name resolved through the
 * remapper. It wraps each method visitor in a ReflectiveInvoker that shares the same remapper.
 */
package miteren;

/** Remapping visitor that filters inner and outer class entries. */
public final class FilteredLogger extends RemappingVisitor {

	static final boolean assertionsDisabled = !FilteredLogger.class.desiredAssertionStatus();
	private boolean enabled;

	public FilteredLogger(final ClassVisitor next, final RemapperMapping remapper, final boolean shouldVisit) {
		super(next, remapper);
		this.enabled = shouldVisit;
	}

	@Override
	public final void visitOuterClass(final String owner, final String name, final String descriptor) {
		if (enabled) {
			super.visitOuterClass(owner, name, descriptor);
		}
	}

	@Override
	public final void visitInnerClass(final String name, final String outerName, final String innerName, final int access) {
		// The decision uses the resolved name, while super receives the name as given.
		if (BytecodeUtil.isIncluded(BytecodeUtil.resolveClass(remapper, name))) {
			super.visitInnerClass(name, outerName, innerName, access);
		}
	}

	@Override
	public final DelegatingVisitor wrapMethodVisitor(final DelegatingVisitor methodVisitor) {
		return new ReflectiveInvoker(methodVisitor, remapper);
	}
}
