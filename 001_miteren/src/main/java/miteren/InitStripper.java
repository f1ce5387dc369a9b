/*
 * Cuts a fixed stretch out of one method's instruction list with a four-state scan held in n.
 * State 0 finds an INVOKEVIRTUAL matching the first pattern and records the label before the ILOAD
 * ahead of its jump. State 1 drops line numbers until a frame. State 2 removes everything up to a
 * second matched call. State 3 tidies frames, labels and line numbers. accept always returns
 * false.
 */
package miteren;

import java.util.Iterator;
import java.util.ListIterator;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.LocalVariableNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

class InitStripper extends ToggleBase
{
    @Override
    public final boolean accept(final ClassNode classBuilder, final MethodNode methodNode) {
        // The label recorded in state 0; it is later given as start to each line number met in
        // state 3.
        LabelNode value = null;
        int n = 0;
        final ListIterator<AbstractInsnNode> iterator = methodNode.instructions.iterator();
        while (iterator.hasNext()) {
            final AbstractInsnNode flowNode = iterator.next();
            // Set only in state 2, marking the current node as removed so that local variable
            // entries tied to it can be dropped.
            int n2 = 0;
            switch (n) {
                case 0: {
                    // The opcode test guards the cast, since only method instructions carry
                    // INVOKEVIRTUAL.
                    if (flowNode.getOpcode() != Opcodes.INVOKEVIRTUAL || !BytecodeUtil.matchesMethod((MethodInsnNode)flowNode, "$4i[H$k2jX6lTKb6_8=Bh8BP:IFZE%mcF]w:Zb+r")) {
                        break;
                    }
                    // Walks back from the matched INVOKEVIRTUAL past a jump. The node
                    // before that must be ILOAD; then the preceding label is recorded.
                    iterator.previous();
                    // A jump must precede the call, and a label must precede the ILOAD; otherwise
                    // previous runs past the start and throws NoSuchElementException.
                    for (AbstractInsnNode flowNode2 = iterator.previous(); flowNode2.getType() != AbstractInsnNode.JUMP_INSN; flowNode2 = iterator.previous()) {}
                    if (iterator.previous().getOpcode() != Opcodes.ILOAD) {
                        // Returning here leaves the list unchanged and the flag unset, because
                        // state 0 removes nothing.
                        return false;
                    }
                    for (AbstractInsnNode flowNode3 = iterator.previous(); flowNode3.getType() != AbstractInsnNode.LABEL; flowNode3 = iterator.previous()) {}
                    // next returns the label just passed, so the cursor sits after it and the
                    // following nodes are visited again in state 1.
                    value = (LabelNode)iterator.next();
                    ++n;
                    break;
                }
                case 1: {
                    // Line numbers are dropped until a frame is reached; that one is kept.
                    if (flowNode.getType() == AbstractInsnNode.FRAME) {
                        ++n;
                        break;
                    }
                    if (flowNode.getType() != AbstractInsnNode.LINE) {
                        return false;
                    }
                    iterator.remove();
                    break;
                }
                case 2: {
                    // Every node is removed up to and including the matching method call.
                    iterator.remove();
                    n2 = 1;
                    if (flowNode.getType() == AbstractInsnNode.METHOD_INSN && BytecodeUtil.matchesMethod((MethodInsnNode)flowNode, "B?tJ:g[U*CoPq*%/-'=or,#sQC9qlVHUdYghCWE9")) {
                        ++n;
                        break;
                    }
                    break;
                }
                default: {
                    // Frames and labels are dropped, and line numbers are pointed at the
                    // recorded label. Any other node ends the pass successfully.
                    if (flowNode.getType() != AbstractInsnNode.FRAME && flowNode.getType() != AbstractInsnNode.LABEL) {
                        if (flowNode.getType() != AbstractInsnNode.LINE) {
                            flag = true;
                            return false;
                        }
                        ((LineNumberNode)flowNode).start = value;
                        break;
                    }
                    else {
                        iterator.remove();
                        break;
                    }
                }
            }
            // Removing a label in state 2 also drops every local variable whose range starts or
            // ends there, so no entry refers to a label that is gone from the list.
            if (n2 != 0 && flowNode.getType() == AbstractInsnNode.LABEL && methodNode.localVariables != null) {
                final Iterator<LocalVariableNode> iterator2 = methodNode.localVariables.iterator();
                while (iterator2.hasNext()) {
                    final LocalVariableNode variable;
                    if (((variable = iterator2.next()).start == flowNode || variable.end == flowNode)) {
                        iterator2.remove();
                    }
                }
            }
        }
        return false;
    }
    
    public InitStripper() {}
}
