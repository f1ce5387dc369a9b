/*
 * An AccessRule that rewrites a class node in place. It remaps the class through ClassRemapper
 * with a ReflectRemapper and passes the remapped copy with the original node to
 * BytecodeUtil.copyInto. It then replaces virtual calls to Class.getDeclaredField and
 * Class.getDeclaredMethod with static calls to HookTargets. accept always returns false, and
 * isDone always returns true.
 */
package miteren;

import java.util.List;
import java.util.ListIterator;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

class ReflectionRewriter implements AccessRule {
	@Override
	@SuppressWarnings(value = "unchecked")
	public final boolean accept(ClassNode classNode, MethodNode method) {
		ClassNode copy = new ClassNode();
		classNode.accept(new ClassRemapper(copy, new ReflectRemapper(this)));

		BytecodeUtil.copyInto(copy, classNode);

		// redirect invokevirtual Class.getDeclaredField/getDeclaredMethod to static hooks taking the Class first
		for (MethodNode entry : (List<MethodNode>) classNode.methods) {
			ListIterator iterator = entry.instructions.iterator();

			// iterator.set swaps the current instruction in the list without disturbing the walk.
			while(iterator.hasNext()) {
				AbstractInsnNode insn;

				if ((insn = (AbstractInsnNode)iterator.next()).getOpcode() == Opcodes.INVOKEVIRTUAL) {
					// INVOKEVIRTUAL nodes are assumed to be MethodInsnNode.
					MethodInsnNode insn2 = (MethodInsnNode)insn;

					if (insn2.owner.equals("java/lang/Class")) {
						switch (insn2.name) {
							case "getDeclaredField": {
								// The static descriptor puts the receiver first as a parameter:
								// "(Ljava/lang/String;)Ljava/lang/reflect/Field;" becomes
								// "(Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/reflect/Field;".
								// The operand stack already matches and needs no extra
								// instructions.
								iterator.set(BytecodeUtil.invokeStatic(HookTargets.GET_DECLARED_FIELD, new StringBuilder("(L").append(insn2.owner).append(";").append(insn2.desc.substring(1)).toString()));
								break;
							}
							case "getDeclaredMethod": {
								iterator.set(BytecodeUtil.invokeStatic(HookTargets.GET_DECLARED_METHOD, new StringBuilder("(L").append(insn2.owner).append(";").append(insn2.desc.substring(1)).toString()));
								break;
							}
							default: {
								break;
							}
						}
					}
				}
			}
		}

		return false;
	}

	@Override
	public final void reset() {

	}

	@Override
	public final boolean isDone() {
		return true;
	}

	public ReflectionRewriter() {

	}
}
