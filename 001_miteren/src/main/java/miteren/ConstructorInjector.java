package miteren;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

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
	private ClassNode target;

	public ConstructorInjector(ClassTransformTask owner, ClassNode target) {
		super(393216); // ASM6 API version
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
		// public constructors only
		if (((access & 1) != 0) && name.equals("<init>")) {
			final MethodNode method = new MethodNode(access, name, descriptor, signature, exceptions);

			// The method is added before it is filled, so the builder holds the full body once
			// this returns.
			this.target.methods.add(method);

			method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));

			final Type[] args = Type.getArgumentTypes(method.desc);
			// Slot 0 holds this, so arguments start at 1. Each argument advances var by its type
			// size, which leaves maxLocals one past the last slot.
			int var = 1;

			for (Type type : args) {
				method.instructions.add(new VarInsnNode(type.getOpcode(Opcodes.ILOAD), var));

				var += type.getSize();
			}

			method.instructions.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, this.owner.className, name, descriptor, false));

			method.instructions.add(new InsnNode(Opcodes.RETURN));

			method.maxLocals = var;
			// The stack holds this plus each argument's size in slots, e.g. (JLjava/lang/String;)V gives
			// 4.
			method.maxStack = var;

			// Both branches return null, so the visited constructor's own body is never copied.
			return null;
		} else {
			return null;
		}
	}
}
