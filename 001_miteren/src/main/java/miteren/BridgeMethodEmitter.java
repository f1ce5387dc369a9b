/*
 * Rewrites an instance method's body so that every call is forwarded to the same-named method on
 * an object held in a field of the enclosing class. accept first discards the existing code,
 * try-catch blocks and local-variable table. It then emits these steps in order: load this, read
 * the field, load each argument, invoke, and return the result. Static methods, and methods whose
 * names start with '<', are rejected with IllegalArgumentException.
 */
package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

class BridgeMethodEmitter implements AccessRule {
    private String owner;
    private String name;
    private String descriptor;
    private boolean isInterface;

    @Override
    public String toString() {
        return "dm " + this.name;
    }

    @Override
    public final boolean accept(ClassNode classBuilder, MethodNode methodNode) {
        if (methodNode.name.startsWith("<")) {
            throw new IllegalArgumentException();
        }
        // 0x8 is the JVM static access flag. A static method has no this in slot 0, so the field
        // could not be read.
        if ((methodNode.access & 0x8) != 0) {
            throw new IllegalArgumentException();
        }

        Type[] argumentTypes = Type.getArgumentTypes(methodNode.desc);

        Type returnType = Type.getReturnType(methodNode.desc);

        methodNode.tryCatchBlocks.clear();
        methodNode.localVariables = null;

        InsnList instructions;

        (instructions = methodNode.instructions).clear();

        // GETFIELD pushes the field as the call target.
        instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));

        instructions.add(new FieldInsnNode(Opcodes.GETFIELD, classBuilder.name, this.name, 'L' + this.owner + ';'));

        // Slot 0 holds this, so arguments start at slot 1, and long and double take two slots
        // each. For example, with (JI)V the long loads from slot 1 and the int from slot 3,
        // leaving slot at 4.
        int slot = 1;
        for (Type argumentType : argumentTypes) {
            instructions.add(new VarInsnNode(argumentType.getOpcode(Opcodes.ILOAD), slot));

            slot += argumentType.getSize();
        }

        // At the call, the stack holds the field reference plus all argument words, which equals
        // slot, and a wide return value must also fit. For example, a no-argument method returning
        // long gives maxLocals 1 and maxStack max(1, 2) = 2.
        methodNode.maxLocals = slot;
        methodNode.maxStack = Math.max(slot, returnType.getSize());

        // The constructor always sets isInterface to true.
        instructions.add(new MethodInsnNode(this.isInterface ? Opcodes.INVOKEINTERFACE : Opcodes.INVOKEVIRTUAL, this.owner, methodNode.name,
                methodNode.desc, this.isInterface));

        instructions.add(new InsnNode(returnType.getOpcode(Opcodes.IRETURN)));

        return false;
    }

    /**
     * name is the field that is read, and owner is the internal name used both as that field's
     * type and as the class of the invoked method.
     */
    public BridgeMethodEmitter(String name, String owner) {
        this.name = name;
        this.owner = owner;
        this.descriptor = null;
        this.isInterface = true;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isDone() {
        return true;
    }
}
