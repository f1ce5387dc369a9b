/*
 * Rewrites every method of the class that matches a fixed pattern into a static initVariantNames
 * that takes a Map and returns void, then trims its body. Other methods are untouched. The
 * inherited flag is set after every pass, and accept always returns false.
 */
package miteren;

import java.util.List;
import java.util.ListIterator;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.MethodNode;

class VariantNameRenamer extends ToggleBase
{
    public VariantNameRenamer() {}
    
    @Override
    public final boolean accept(final ClassNode classBuilder, final MethodNode methodNode) {
        for (final MethodNode methodNode2 : (List<MethodNode>)classBuilder.methods) {
            if (BytecodeUtil.matchesMethod(classBuilder.name, methodNode2.name, methodNode2.desc, "h13$_48Agf+7nQZAi)`I*dGdAW7jIu12[,5AA[,5")) {
                methodNode2.name = "initVariantNames";
                final MethodNode methodNode3 = methodNode2;
                // 0x8 is ACC_STATIC, making the method static.
                methodNode3.access |= 0x8;
                methodNode2.desc = "(Ljava/util/Map;)V";
                // With the method now static and taking a Map, the old local variable table would
                // describe the slots wrongly, so it is dropped.
                methodNode2.localVariables = null;
                int n = 0;
                final ListIterator<AbstractInsnNode> iterator2 = methodNode2.instructions.iterator();
                while (iterator2.hasNext()) {
                    final AbstractInsnNode flowNode = iterator2.next();
                    if (n != 0) {
                        // From that point every node up to the first RETURN is removed; the
                        // RETURN stays.
                        if (flowNode.getOpcode() != Opcodes.RETURN) {
                            iterator2.remove();
                        }
                        else {
                            break;
                        }
                    }
                    else {
                        // Before the cut point, GETFIELD nodes are removed. A GETSTATIC
                        // of this class's own field backs up to the nearest label and
                        // starts removal there.
                        if (flowNode.getOpcode() != Opcodes.GETFIELD) {
                            if (flowNode.getOpcode() == Opcodes.GETSTATIC && ((FieldInsnNode)flowNode).owner.equals(classBuilder.name)) {
                                // Backing up stops after returning a label, so the cursor sits
                                // before it and the label is the first node removed. With no
                                // label, removal starts at the first instruction.
                                while (iterator2.hasPrevious() && iterator2.previous().getType() != AbstractInsnNode.LABEL) {}
                                n = 1;
                            }
                            // Every other instruction before the cut point, including a GETSTATIC
                            // of another class, is kept.
                            continue;
                        }
                        iterator2.remove();
                    }
                }
            }
        }
        flag = true;
        return false;
    }
}
