/*
 * Changes every try-catch handler of a method so that the caught throwable is first duplicated and
 * passed to a static logging call, and only then does the handler's own code run. accept returns
 * false after the rewrite, and isDone asks a helper with two fixed zero arguments.
 */
package miteren;

import java.util.Iterator;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TryCatchBlockNode;

class ExceptionHandlerInjector implements AccessRule {
	private int counter = 0;
	private int maxDepth;
	@Override
	public final void reset() {
		maxDepth = 0;
	}
	@Override
	public final boolean isDone() {
		return BytecodeUtil.isComplete(0, 0);
	}
	@Override
	final public boolean accept(ClassNode info, MethodNode data) {
		AbstractInsnNode label;
		for (Iterator iterator = data.tryCatchBlocks.iterator(); iterator.hasNext();) {
			// skip pseudo nodes to the first real instruction of the handler
			for (label = ((TryCatchBlockNode) iterator.next()).handler; label.getOpcode() == -1;) {
				label = label.getNext();
			}
			// DUP keeps a second reference on the stack, because the static call consumes one and
			// the handler still expects the exception there.
			data.instructions.insertBefore(label, new InsnNode(Opcodes.DUP));
			data.instructions.insertBefore(label, BytecodeUtil.invokeStatic("miteren/EngineBridge/logException",
					"(Ljava/lang/Throwable;)V"));
		}
		return false;
	}
}
