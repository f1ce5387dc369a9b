/*
 * Instruction node holding one int operand in addition to the value passed to the superclass.
 * resolve copies the node together with its metadata, and visit replays it to a BaseMethodVisitor.
 */
package miteren;

import java.util.Map;

public class IntOperandInsn2 extends FlowNode {
    public int operand;

    public IntOperandInsn2(int opcode, int operand) {
        super(opcode);

        this.operand = operand;
    }

    @Override
    public FlowNode resolve(Map labelMap) {
        // No operand here refers to a label, so labelMap is not consulted. The copy takes order
        // and operand, and then this node's metadata.
        return BytecodeUtil.copyMetadata(new IntOperandInsn2(this.order, this.operand), this);
    }

    @Override
    public int size() {
        return 2;
    }

    @Override
    public void visit(BaseMethodVisitor visitor) {
        visitor.visitIntOperandInsn(this.order, this.operand);
        BytecodeUtil.visitMetadata(this, visitor);
    }
}
