/*
 * Replaces a method's body with a stub that returns the default value of its return type. It
 * throws away the handlers and the local variable data, and marks itself done once it has run.
 */
package miteren;

import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

class ReturnEmitter implements AccessRule {
	private boolean done;
	@Override
	public final void reset() {
		done = false;
	}
	@Override
	public final boolean isDone() {
		return done;
	}
	@Override
	public String toString() {
		return "cm";
	}
	@Override
	public final boolean accept(ClassNode info, MethodNode data) {
		data.instructions.clear();
		data.tryCatchBlocks.clear();
		data.visibleLocalVariableAnnotations = null;
		data.localVariables = null;
		data.invisibleLocalVariableAnnotations = null;
		// Locals keep room only for the arguments, because the new body reads no other locals.
		data.maxLocals = BytecodeUtil.argumentSize(data);
		data.maxStack = 0;
		String type;
		if (!(type = Type.getReturnType(data.desc).getDescriptor()).equals("V")) {
			// The stack needs as many slots as the default value takes: 2 for a long or double, 1
			// for an int, and none for void.
			data.maxStack += Type.getType(type).getSize();
			data.instructions.add(BytecodeUtil.defaultValue(type));
		}
		data.instructions.add(BytecodeUtil.returnInsn(type));
		done = true;
		return false;
	}
}
