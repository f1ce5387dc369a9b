package miteren;

class InjectionHandler extends ToggleBase {
	public InjectionHandler() {
	}

	/**
	 * On a match, mn's body becomes this.target(arg1) returned as int: 25 is aload, 182
	 * invokevirtual, 172 ireturn. Old handlers are cleared with the old code; always returns
	 * false.
	 */
	@Override
	public final boolean accept(ClassBuilder cls, MethodNode mn) {
		MethodNode targetMethod = null;

		if ((targetMethod = BytecodeUtil.findMethod(cls, null, "B!e$^4j^p_aY-/*G.BerSikeN11bGm`lgv/n[CRf")) != null) {
			BytecodeUtil.clearInstructions(mn.instructions);

			BytecodeUtil.appendInsn(mn.instructions, new IntOperandInsn2(25,
					0));
			BytecodeUtil.appendInsn(mn.instructions, new IntOperandInsn2(25,
					1));
			BytecodeUtil.appendInsn(mn.instructions, new InvokeInsn(182,
					cls.className, targetMethod.name, targetMethod.descriptor,
					false));
			BytecodeUtil.appendInsn(mn.instructions, new NopInsn(172));
			mn.maxStack = 2;
			mn.tryCatchBlocks.clear();
			flag = true;
		}

		return false;
	}
}
