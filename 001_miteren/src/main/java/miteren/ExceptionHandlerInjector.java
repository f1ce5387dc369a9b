package miteren;

import java.util.Iterator;

/**
 * Adds a call at the start of every exception handler that receives the caught throwable.
 */
class ExceptionHandlerInjector implements AccessRule {
	private int counter = 0;
	private int maxDepth;
	@Override
	public final void reset() {
		maxDepth = 0;
	}
	@Override
	public final boolean isDone() {
		// The check ignores counter and maxDepth, so reset has no effect on it.
		return RemapHelper.countReached(0, 0);
	}
	@Override
	final public boolean accept(ClassInfo info, ClassNode data) {
		FlowNode label;
		for (Iterator iterator = data.handlers.iterator(); iterator.hasNext();) {
			// skip pseudo nodes to the first real instruction of the handler
			for (label = ((MethodSignature) iterator.next()).start; RemapHelper.opcodeOf(label) == -1;) {
				label = RemapHelper.nextNode(label);
			}
			// Opcode 89 duplicates the caught throwable. The static call consumes the copy and the
			// handler keeps the original.
			RemapHelper.insertBefore(data.instructions, label, new NopInsn(89));
			RemapHelper.insertBefore(data.instructions, label, RemapHelper.invokeStatic("miteren/dk/a",
					"(Ljava/lang/Throwable;)V"));
		}
		return false;
	}
}
