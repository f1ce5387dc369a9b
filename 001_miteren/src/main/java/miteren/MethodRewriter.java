package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Replaces a method body with a call to a static hook that gets the same arguments, plus the
 * receiver first for instance methods, and returns the hook's result.
 */
class MethodRewriter implements AccessRule {

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public final boolean accept(ClassNode builder, MethodNode node) {
        InsnList insns;
        (insns = node.instructions).clear();
        String hookDesc;
        int slot = 0;
        // 8 is the static access flag; instance methods pass "this" first
        if ((node.access & 8) == 0) {
            // 25 is ALOAD; slot 0 holds the receiver.
            insns.add(new VarInsnNode(Opcodes.ALOAD, 0));
            // The owner type goes right after '(': "(I)V" on class a/B becomes "(La/B;I)V".
            hookDesc = "(L" + builder.name + ";" + node.desc.substring(1);
            slot++;
        } else {
            hookDesc = node.desc;
        }
        for (Type type : Type.getArgumentTypes(node.desc)) {
            insns.add(new VarInsnNode(type.getOpcode(Opcodes.ILOAD), slot));
            // long and double arguments take two slots.
            slot += type.getSize();
        }
        insns.add(BytecodeUtil.invokeStatic(this.hookName, hookDesc));
        insns.add(BytecodeUtil.returnInsn(Type.getReturnType(node.desc).getDescriptor()));
        // A static "(JI)J" needs 3 slots for its arguments; the return size only matters for a
        // method with no arguments.
        node.maxLocals = node.maxStack = Math.max(slot, Type.getReturnType(node.desc).getSize());
        // Old debug locals and handlers point into the removed body.
        node.localVariables = null;
        node.tryCatchBlocks.clear();
        return false;
    }

    @Override
    public final void reset() { }
    
    @Override
    public String toString() {
        return "sr";
    }

    public MethodRewriter(String hookName) {
        this.hookName = hookName;
    }

    private String hookName;
}
