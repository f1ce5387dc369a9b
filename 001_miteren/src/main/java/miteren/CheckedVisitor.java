/*
 * Method visitor that passes visit events both to a TracePrinter checker and along the base
 * visitor chain. Most methods call the checker first and then super. Annotation visits ask the
 * checker for a child visitor, get the base visitor's result, and return both wrapped in a
 * DelegatingVisitor2. visitCode and visitEnd go only to super. visitMethodInsn chooses between an
 * older and a newer printer call based on the checker's api, then calls the delegate directly
 * instead of super.
 */
package miteren;

public final class CheckedVisitor extends BaseMethodVisitor 
{

	/**
	 * Sees each forwarded event before the base visitor does; its api field also decides how
	 * visitMethodInsn reports calls.
	 */
	private TracePrinter delegateChecker;
	
	private CheckedVisitor(TracePrinter checker) {
		// Passes api 458752 and a null next visitor to the base class.
		super(458752, null);
		this.delegateChecker = checker;
	}

	/**
	 * Public constructor; the byte argument is ignored and only selects this overload.
	 */
	public CheckedVisitor(TracePrinter checker, byte unused) {
		this(checker);
	}

	@Override
	public final void visitTypeInsn(int opcode, String type) {
		// Checker first, then super: the plain forwarding methods below keep this order, so the
		// trace lists events in the order they are passed on.
		this.delegateChecker.visitTypeInsn(opcode, type);
		super.visitTypeInsn(opcode, type);
	}

	@Override
	public final AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
		// The checker's child is requested before the base call, and the two results are wrapped
		// together so the caller gets a single annotation visitor.
		final TracePrinter child = this.delegateChecker.visitTypeAnnotation(typeRef, typePath, desc, visible);
		return new DelegatingVisitor2(super.visitTypeAnnotation(typeRef, typePath, desc, visible), child);
	}

	@Override
	public final void visitJumpInsn(int opcode, BasicBlock label) {
		this.delegateChecker.visitJumpInsn(opcode, label);
		super.visitJumpInsn(opcode, label);
	}

	@Override
	public final void visitAttribute(Attribute attr) {
		this.delegateChecker.visitAttribute(attr);
		super.visitAttribute(attr);
	}

	@Override
	public final void visitCode() {
		// The start of code is reported only to the base visitor, not to the checker.
		super.visitCode();
	}

	@Override
	public final void visitLineNumber(int line, BasicBlock label) {
		this.delegateChecker.visitLineNumber(line, label);
		super.visitLineNumber(line, label);
	}

	@Override
	public final void visitIntInsn(int opcode, int operand) {
		this.delegateChecker.visitIntInsn(opcode, operand);
		super.visitIntInsn(opcode, operand);
	}

	@Override
	public final void visitFrame(int type, int localCount,
			Object[] locals, int stackCount, Object[] stack) {
		this.delegateChecker.visitFrame(type, localCount, locals, stackCount, stack);
		super.visitFrame(type, localCount, locals, stackCount, stack);
	}

	@Override
	public final void visitParameter(String name, int access) {
		this.delegateChecker.visitParameter(name, access);
		super.visitParameter(name, access);
	}

	@Override
	public final void visitInvokeDynamicInsn(String name, String desc,
			MemberRef handle, Object... args) {
		this.delegateChecker.visitInvokeDynamicInsn(name, desc, handle, args);
		super.visitInvokeDynamicInsn(name, desc, handle, args);
	}

	@Override
	public final AnnotationVisitor visitInsnAnnotation(int typeRef, TypePath typePath,
			String desc, boolean visible) {
		final TracePrinter child = this.delegateChecker.visitInsnAnnotation(typeRef, typePath, desc, visible);
		return new DelegatingVisitor2(super.visitInsnAnnotation(typeRef, typePath, desc, visible), child);
	}

	@Override
	public final void visitTableSwitchInsn(int min, int max, BasicBlock dflt, BasicBlock... labels) {
		// The checker's call takes min, dflt and labels; max goes only to the base visitor.
		this.delegateChecker.visitTableSwitchInsn(min, dflt, labels);
		super.visitTableSwitchInsn(min, max, dflt, labels);
	}

	@Override
	public final void visitInsn(int opcode) {
		this.delegateChecker.visitInsn(opcode);
		super.visitInsn(opcode);
	}

	@Override
	public final void visitTryCatchBlock(BasicBlock start, BasicBlock end, BasicBlock handler, String type) {
		this.delegateChecker.visitTryCatchBlock(start, end, handler, type);
		super.visitTryCatchBlock(start, end, handler, type);
	}

	@Override
	public final void visitIincInsn(int var, int increment) {
		this.delegateChecker.visitIincInsn(var, increment);
		super.visitIincInsn(var, increment);
	}

	@Override
	public final void visitLookupSwitchInsn(BasicBlock dflt, int[] keys, BasicBlock[] labels) {
		this.delegateChecker.visitLookupSwitchInsn(dflt, keys, labels);
		super.visitLookupSwitchInsn(dflt, keys, labels);
	}

	@Override
	public final AnnotationVisitor visitLocalVariableAnnotation(int typeRef, TypePath typePath, BasicBlock[] start, BasicBlock[] end,
			int[] index, String desc, boolean visible) {
		final TracePrinter child = this.delegateChecker.visitLocalVariableAnnotation(typeRef, typePath, start, end, index, desc, visible);
		return new DelegatingVisitor2(super.visitLocalVariableAnnotation(typeRef, typePath, start, end, index, desc, visible), child);
	}

	@Override
	public final AnnotationVisitor visitParameterAnnotation(int parameter, String desc,
			boolean visible) {
		final TracePrinter child = this.delegateChecker.visitParameterAnnotation(parameter, desc, visible);
		return new DelegatingVisitor2(super.visitParameterAnnotation(parameter, desc, visible), child);
	}

	@Override
	public final void visitVarInsn(int opcode, int var) {
		this.delegateChecker.visitVarInsn(opcode, var);
		super.visitVarInsn(opcode, var);
	}

	@Override
	public final AnnotationVisitor visitAnnotationDefault() {
		final TracePrinter child = this.delegateChecker.visitAnnotationDefault();
		return new DelegatingVisitor2(super.visitAnnotationDefault(), child);
	}

	@Override
	public final void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf) {
		// For checker api values below 327680, the printer is driven through Util.printMethodInsn,
		// which takes no interface flag; otherwise the checker gets the full five-argument call.
		if(delegateChecker.api < 327680)
		{
			// 185: INVOKEINTERFACE
			if(itf != (opcode == 185))
			{
				// Because the older path cannot carry the flag, a mismatch is refused, e.g.
				// INVOKESTATIC with itf true, or INVOKEINTERFACE with itf false.
				throw new IllegalArgumentException("INVOKESPECIAL/STATIC on interfaces require ASM5");
			}
			Util.printMethodInsn(this.delegateChecker, opcode, owner, name, desc);
		}
		else
		{
			this.delegateChecker.visitMethodInsn(opcode, owner, name, desc, itf);
		}
		// Calls the delegate field directly rather than going through super, and skips the call
		// when delegate is null.
		if(delegate != null)
		{
			delegate.visitMethodInsn(opcode, owner, name, desc, itf);
		}
	}

	@Override
	public final AnnotationVisitor visitAnnotation(String desc, boolean visible) {
		final TracePrinter child = this.delegateChecker.visitAnnotation(desc, visible);
		return new DelegatingVisitor2(super.visitAnnotation(desc, visible), child);
	}

	@Override
	public final AnnotationVisitor visitTryCatchAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
		final TracePrinter child = this.delegateChecker.visitTryCatchAnnotation(typeRef, typePath, desc, visible);
		return new DelegatingVisitor2(super.visitTryCatchAnnotation(typeRef, typePath, desc, visible), child);
	}

	@Override
	public final void visitMultiANewArrayInsn(String desc, int dims) {
		this.delegateChecker.visitMultiANewArrayInsn(desc, dims);
		super.visitMultiANewArrayInsn(desc, dims);
	}

	@Override
	public final void visitFieldInsn(int opcode, String owner, String name, String desc) {
		this.delegateChecker.visitFieldInsn(opcode, owner, name, desc);
		super.visitFieldInsn(opcode, owner, name, desc);
	}

	@Override
	public final void visitMaxs(int maxStack, int maxLocals) {
		this.delegateChecker.visitMaxs(maxStack, maxLocals);
		super.visitMaxs(maxStack, maxLocals);
	}

	@Override
	public final void visitEnd() {
		// As with visitCode, the end of the method is not reported to the checker.
		super.visitEnd();
	}

	@Override
	public final void visitLabel(BasicBlock label) {
		this.delegateChecker.visitLabel(label);
		super.visitLabel(label);
	}

	@Override
	public final void visitAnnotableParameterCount(int count, boolean visible) {
		this.delegateChecker.visitAnnotableParameterCount(count, visible);
		super.visitAnnotableParameterCount(count, visible);
	}

	@Override
	public final void visitLocalVariable(String name, String desc, String signature, BasicBlock start, BasicBlock end,
			int index) {
		this.delegateChecker.visitLocalVariable(name, desc, signature, start, end, index);
		super.visitLocalVariable(name, desc, signature, start, end, index);
	}
	
	@Override
	public final void visitLdcInsn(Object cst) {
		this.delegateChecker.visitLdcInsn(cst);
		super.visitLdcInsn(cst);
	}

}
