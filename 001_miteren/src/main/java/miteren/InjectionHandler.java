package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

class InjectionHandler extends ToggleBase {
	public InjectionHandler() {
	}

	/**
	 * On a match, mn's body becomes this.target(arg1) returned as int. Old handlers are cleared
	 * with the old code; always returns false.
	 */
	@Override
	public final boolean accept(ClassNode cls, MethodNode mn) {
		MethodNode targetMethod = null;

		if ((targetMethod = BytecodeUtil.findMethod(cls, null, "B!e$^4j^p_aY-/*G.BerSikeN11bGm`lgv/n[CRf")) != null) {
			mn.instructions.clear();

			mn.instructions.add(new VarInsnNode(Opcodes.ALOAD,
					0));
			mn.instructions.add(new VarInsnNode(Opcodes.ALOAD,
					1));
			mn.instructions.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
					cls.name, targetMethod.name, targetMethod.desc,
					false));
			mn.instructions.add(new InsnNode(Opcodes.IRETURN));
			mn.maxStack = 2;
			mn.tryCatchBlocks.clear();
			flag = true;
		}

		return false;
	}
}
