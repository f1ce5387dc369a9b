package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

class InjectionHandler extends ToggleBase {
	public InjectionHandler() {
	}

	/**
	 * On a match, mn's body becomes this.target(arg1) returned as int: 25 is aload, 182
	 * invokevirtual, 172 ireturn. Old handlers are cleared with the old code; always returns
	 * false.
	 */
	@Override
	public final boolean accept(ClassNode cls, MethodNode mn) {
		MethodNode targetMethod = null;

		if ((targetMethod = BytecodeUtil.findMethod(cls, null, "B!e$^4j^p_aY-/*G.BerSikeN11bGm`lgv/n[CRf")) != null) {
			mn.instructions.clear();

			mn.instructions.add(new VarInsnNode(25,
					0));
			mn.instructions.add(new VarInsnNode(25,
					1));
			mn.instructions.add(new MethodInsnNode(182,
					cls.name, targetMethod.name, targetMethod.desc,
					false));
			mn.instructions.add(new InsnNode(172));
			mn.maxStack = 2;
			mn.tryCatchBlocks.clear();
			flag = true;
		}

		return false;
	}
}
