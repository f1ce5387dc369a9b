/*
 * Represents an instruction with an opcode and one int operand, which replays itself onto a method
 * visitor and can be copied together with its annotations.
 */
package miteren;

import java.util.Map;

public class IntOperandInsn extends FlowNode {

	public int operand;

	final public void visit(BaseMethodVisitor mv) {
		mv.visitIntInsn(order, operand);
		RemapHelper.acceptAnnotations(this, mv);
	}
	public IntOperandInsn(int order, int operand) {
		super(order);
		this.operand = operand;
	}
	/**
	 * Kind 1 is the kind that InvokeRewriter's matcher casts to IntOperandInsn.
	 */
	public final int size() {
		return 1;
	}
	final public FlowNode resolve(Map map) {
		return RemapHelper.cloneAnnotations(new IntOperandInsn(order, operand), this);
	}

}
