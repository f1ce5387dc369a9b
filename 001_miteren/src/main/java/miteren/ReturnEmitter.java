package miteren;

/**
 * Replaces a method body with a direct return of its return type's default value.
 */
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
	public final boolean accept(ClassInfo info, ClassNode data) {
		RemapHelper.clear(data.instructions);
		data.handlers.clear();
		// These tables are cleared so that no handler, local or frame refers to the removed
		// instructions.
		data.tryBlocks = null;
		data.localVariables = null;
		data.frames = null;
		// Locals stay at argument size. The stack only has to hold the returned value, sized by
		// typeSize, and is 0 for a void method.
		data.maxLocals = RemapHelper.argumentSize(data);
		data.maxStack = 0;
		String type;
		if (!(type = RemapHelper.returnType(data.descriptor)).equals("V")) {
			data.maxStack += RemapHelper.typeSize(type);
			RemapHelper.append(data.instructions, RemapHelper.defaultValue(type));
		}
		RemapHelper.append(data.instructions, RemapHelper.returnInsn(type));
		done = true;
		return false;
	}
}
