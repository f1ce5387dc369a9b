package miteren;

import java.util.ListIterator;

class ReturnStripper extends ToggleBase
{
    @Override
    public final boolean accept(final ClassBuilder classBuilder, final MethodNode methodNode) {
        int n = 0;
        final ListIterator<FlowNode> iterator = RemapHelper.listIterator(methodNode.instructions);
        while (iterator.hasNext()) {
            final FlowNode flowNode = iterator.next();
            if (n == 0) {
                // On the matching GETFIELD (180), two steps back make next return the node just
                // before it, so removal starts there.
                if (RemapHelper.opcode(flowNode) == 180 && RemapHelper.matchesField((FieldInsn)flowNode, null, "E:Z<vObP)p`n7=^nb]hFq;NOHDAZibmMLYXpMQBO")) {
                    iterator.previous();
                    iterator.previous();
                    ++n;
                }
            }
            else {
                if (n != 1) {
                    continue;
                }
                // Nodes are removed up to the first ILOAD (21), which is kept. If there is none,
                // done stays false.
                if (RemapHelper.opcode(flowNode) == 21) {
                    done = true;
                    break;
                }
                iterator.remove();
            }
        }
        return false;
    }
    
    public ReturnStripper() {}
}
