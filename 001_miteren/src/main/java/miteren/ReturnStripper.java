/*
 * Removes a run of instructions from one method. The run starts at the node just before the first
 * GETFIELD that matches a fixed pattern, and ends before the next ILOAD, which stays.
 */
package miteren;

import java.util.ListIterator;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.MethodNode;

class ReturnStripper extends ToggleBase
{
    @Override
    public final boolean accept(final ClassNode classBuilder, final MethodNode methodNode) {
        int n = 0;
        final ListIterator<AbstractInsnNode> iterator = methodNode.instructions.iterator();
        while (iterator.hasNext()) {
            final AbstractInsnNode flowNode = iterator.next();
            if (n == 0) {
                if (flowNode.getOpcode() == Opcodes.GETFIELD && BytecodeUtil.matchesField((FieldInsnNode)flowNode, null, "E:Z<vObP)p`n7=^nb]hFq;NOHDAZibmMLYXpMQBO")) {
                    // Two previous calls step back past the GETFIELD and the node before it, so
                    // that node is visited next and is the first one removed.
                    iterator.previous();
                    iterator.previous();
                    ++n;
                }
            }
            else {
                if (n != 1) {
                    continue;
                }
                if (flowNode.getOpcode() == Opcodes.ILOAD) {
                    // The flag is set only when an ILOAD ends the run; without one, removal runs
                    // to the end of the list.
                    flag = true;
                    break;
                }
                iterator.remove();
            }
        }
        return false;
    }
    
    public ReturnStripper() {}
}
