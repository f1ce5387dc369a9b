/*
 * Holds one IINC instruction (opcode 132) that adds increment to local varIndex, and replays it
 * with its annotations onto a BaseMethodVisitor.
 */
package miteren;

import java.util.Map;

public class IincInsn extends FlowNode
{
    public int varIndex;
    private int increment;
    
    @Override
    public final FlowNode resolve(final Map map) {
        // IINC refers to no labels, so the label map is not consulted; only the copy's annotations
        // are taken from this node.
        return RemapHelper.copyAnnotations(new IincInsn(this.varIndex, this.increment), this);
    }
    
    @Override
    public final void visit(final BaseMethodVisitor mv) {
        mv.visitIincInsn(this.varIndex, this.increment);
        RemapHelper.visitAnnotations(this, mv);
    }
    
    @Override
    public final int size() {
        return 10;
    }
    
    public IincInsn(final int varIndex, final int increment) {
        super(132);
        this.varIndex = varIndex;
        this.increment = increment;
    }
}
