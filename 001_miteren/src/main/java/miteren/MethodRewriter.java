package miteren;

import java.util.List;

/**
 * Replaces a method body with a call to a static hook that gets the same arguments, plus the
 * receiver first for instance methods, and returns the hook's result.
 */
class MethodRewriter implements Traversal {

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public final boolean accept(ClassBuilder builder, MethodInfo node) {
        ItemBuffer insns;
        Helpers.clearList(insns = node.instructions);
        String hookDesc;
        int slot = 0;
        // 8 is the static access flag; instance methods pass "this" first
        if ((node.access & 8) == 0) {
            // 25 is ALOAD; slot 0 holds the receiver.
            Helpers.append(insns, new IntOperandInsn2(25, 0));
            // The owner type goes right after '(': "(I)V" on class a/B becomes "(La/B;I)V".
            hookDesc = "(L" + builder.className + ";" + node.desc.substring(1);
            slot++;
        } else {
            hookDesc = node.desc;
        }
        for (String desc : (List<String>) Helpers.argumentDescriptors(node.desc)) {
            Helpers.append(insns, new IntOperandInsn2(Helpers.loadOpcode(desc), slot));
            // long and double arguments take two slots.
            slot += Helpers.slotSize(desc);
        }
        Helpers.append(insns, Helpers.staticCall(this.hookName, Helpers.methodType(hookDesc)));
        Helpers.append(insns, Helpers.returnInsn(Helpers.returnType(node.desc)));
        // A static "(JI)J" needs 3 slots for its arguments; the return size only matters for a
        // method with no arguments.
        node.maxLocals = node.maxStack = Math.max(slot, Helpers.slotSize(Helpers.returnType(node.desc)));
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
