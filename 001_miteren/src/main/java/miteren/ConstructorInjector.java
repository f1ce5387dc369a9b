package miteren;

import java.util.List;

/**
 * Adds to the target builder a public constructor for each visited public constructor, which passes its
 * arguments on to the constructor of the same descriptor in the class named by the owner task:
 * 
 * <pre>
 * aload 0
 * load each argument
 * invokespecial
 * return
 * </pre>
 */
class ConstructorInjector extends ClassVisitor {
	private ClassTransformTask owner;

	/**
	 * The builder that receives the generated constructors.
	 */
	private ClassBuilder target;

	public ConstructorInjector(ClassTransformTask owner, ClassBuilder target) {
		super(393216); // ASM6 API version
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final BaseMethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
		// public constructors only
		if (((access & 1) != 0) && name.equals("<init>")) {
			final MethodNode method = new MethodNode(access, name, descriptor, signature, exceptions);

			// The method is added before it is filled, so the builder holds the full body once
			// this returns.
			this.target.methods.add(method);

			// aload 0
			BytecodeUtil.addInsn(method.instructions, new IntOperandInsn2(25, 0));

			final List args = BytecodeUtil.argumentTypes(method.desc);
			// Slot 0 holds this, so arguments start at 1. Each argument advances var by its type
			// size, which leaves maxLocals one past the last slot.
			int var = 1;

			for (String type : (List<String>) args) {
				BytecodeUtil.addInsn(method.instructions, new IntOperandInsn2(BytecodeUtil.loadOpcode(type), var));

				var += BytecodeUtil.typeSize(type);
			}

			// invokespecial
			BytecodeUtil.addInsn(method.instructions, new InvokeInsn(183, BytecodeUtil.superClassName(this.owner), name, descriptor, false));

			// return
			BytecodeUtil.addInsn(method.instructions, new NopInsn(177));

			method.maxLocals = var;
			// The stack holds this plus one entry per argument, e.g. (ILjava/lang/String;)V gives
			// 3.
			method.maxStack = args.size() + 1;

			// Both branches return null, so the visited constructor's own body is never copied.
			return null;
		} else {
			return null;
		}
	}
}
