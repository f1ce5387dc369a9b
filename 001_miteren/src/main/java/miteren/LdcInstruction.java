/*
 * Instruction node carrying a LabelRef: visiting emits its opcode with the resolved label, and
 * resolve copies it with the label looked up in the given map.
 */
package miteren;

import java.util.Map;

public class LdcInstruction extends FlowNode {
	public LabelRef value;

	public LdcInstruction(int order, LabelRef value) {
		super(order);
		this.value = value;
	}

	@Override
	public final void visit(BaseMethodVisitor visitor) {
		visitor.visitOp(order, BytecodeUtil.resolveLabel(value));
		BytecodeUtil.visitNode(this, visitor);
	}

	@Override
	public final FlowNode resolve(Map resolved) {
		return BytecodeUtil.relink(new LdcInstruction(order, BytecodeUtil.resolveLabel(this.value, resolved)), this);
	}

	@Override
	public final int size() {
		// InitHook ends its constructor scan at nodes of this size.
		return 7;
	}
}
