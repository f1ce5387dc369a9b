/*
 * Rewrites object creation of one target type into a static factory call. For each matching type
 * instruction in a method, it finds the constructor call that follows and turns it into an
 * invokestatic on the owner and name taken from classDescriptor. It then deletes the type
 * instruction and the one after it. reset() zeroes the counter that accept() raises once per
 * rewrite, and isDone() checks that counter against requiredCount through BytecodeUtil.isComplete.
 */
package miteren;

import java.util.ListIterator;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

class ConstructorRewriter implements AccessRule {
	
    /**
     * s is matched against normalized, mapped type names. s1 has the form owner/method and is
     * split at its last '/'.
     */
    public ConstructorRewriter(String s, String s1) {
        pendingDescriptor = null;
        prependOwner = true;
        targetName = s;
        classDescriptor = s1;
        requiredCount = 1;
    }

    @Override
    public final void reset() {
        rewrittenCount = 0;
    }

    @Override
    public final boolean accept(ClassNode classinfo, MethodNode methodnode) {
        for(ListIterator i = methodnode.instructions.iterator(); i.hasNext();) {
            AbstractInsnNode insnnode = (AbstractInsnNode)i.next();
            if(insnnode instanceof TypeInsnNode) {
                TypeInsnNode jsrinsnnode = (TypeInsnNode)insnnode;
                String s = BytecodeUtil.mapName(jsrinsnnode.desc);
                if(targetName.equals(BytecodeUtil.normalizeName(s))) {
                    // j is the index of the matching type instruction. It is kept so that this
                    // instruction and its successor can be removed after the call is patched.
                    int j = i.previousIndex();
                    // skip ahead to the matching constructor call
                    do
                        insnnode = (AbstractInsnNode)i.next(); while(insnnode.getOpcode() != Opcodes.INVOKESPECIAL || !((MethodInsnNode)insnnode).owner.equals(jsrinsnnode.desc) || !((MethodInsnNode)insnnode).name.equals("<init>"));
                    // Requires a matching <init> call on the same type somewhere after the type
                    // instruction; without one, i.next() throws NoSuchElementException.
                    MethodInsnNode minsnnode = (MethodInsnNode)insnnode;
                    // invokestatic replaces the invokespecial found above.
                    minsnnode.setOpcode(Opcodes.INVOKESTATIC);
                    // The split is at the last '/', so x/Owner/make gives the owner x/Owner and
                    // the method name make.
                    int k = classDescriptor.lastIndexOf(47);
                    String s1 = classDescriptor.substring(0, k);
                    String s2 = classDescriptor.substring(k + 1);
                    // Drops the constructor's trailing ")V", appends this class as an extra
                    // parameter when prependOwner is set, and returns the created type. For
                    // example, desc (I)V in class a/B creating x/Y gives (ILa/B;)Lx/Y;.
                    String s3 = minsnnode.desc.substring(0, minsnnode.desc.length() - 2) + (prependOwner ? ("L" + classinfo.name + ";") : "") + ")L" + jsrinsnnode.desc + ";";
                    String s4 = Util.normalizeDesc(s3);
                    // With assertions enabled, the owner, method name and descriptor must already
                    // be unchanged by the remapping calls, and the first that differs is thrown in
                    // an AssertionError. With assertions disabled, the checks are skipped.
                    if(assertionsOff || s1.equals(BytecodeUtil.mapName(s1))) {
                        if(assertionsOff || s2.equals(Util.mapper().mapMethodName(s1, s2, s4))) {
                            if(assertionsOff || s3.equals(Util.normalizeDesc(s3))) {
                                minsnnode.owner = BytecodeUtil.mapName(s1);
                                minsnnode.name = Util.mapper().mapMethodName(s1, s2, s4);
                                minsnnode.desc = s3;
                                if(prependOwner) {
                                    // Local slot 0 is pushed just before the
                                    // call to fill the added trailing parameter.
                                    VarInsnNode varinsnnode = new VarInsnNode(Opcodes.ALOAD, 0);
                                    methodnode.instructions.insertBefore(minsnnode, varinsnnode);
                                }
                                // drop the NEW and DUP instructions
                                ListIterator i1 = methodnode.instructions.iterator(j);
                                // Index j is still valid because the only insertion so far came
                                // after it. The factory's returned reference takes the place of
                                // the one these two removed instructions left on the stack.
                                i1.next();
                                i1.remove();
                                i1.next();
                                i1.remove();
                                rewrittenCount++;
                            } else {
                                throw new AssertionError(s3);
                            }
                        } else {
                            throw new AssertionError(s2);
                        }
                    } else {
                        throw new AssertionError(s1);
                    }
                }
            }
        }

        return false;
    }

    @Override
    public final boolean isDone() {
        return BytecodeUtil.isComplete(rewrittenCount, requiredCount);
    }

    @Override
    public String toString() {
        return "if " + targetName + " " + null + " " + rewrittenCount + " " + requiredCount;
    }

    private String targetName;
    private String classDescriptor;
    private String pendingDescriptor;
    private int requiredCount;
    private int rewrittenCount;
    private boolean prependOwner;
    private static boolean assertionsOff = !ConstructorRewriter.class.desiredAssertionStatus();

}
