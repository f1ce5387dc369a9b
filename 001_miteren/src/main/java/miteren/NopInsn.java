/*
 * Represents an instruction with no operand, which emits its opcode as a plain instruction and
 * copies itself along with its annotations.
 */
package miteren;

import java.util.Map;

public class NopInsn extends FlowNode {
	@Override
	final public FlowNode resolve(Map map) {
		return RemapHelper.cloneAnnotations(new NopInsn(order), this);
	}
	public NopInsn(int order) {
		super(order);
	}
	@Override
	final public void visit(BaseMethodVisitor mv) {
		mv.visitInsn(order);
		RemapHelper.acceptAnnotations(this, mv);
	}
	@Override
	public final int size() {
		// Kind 0 marks an instruction that has no operand.
		return 0;
	}
}
