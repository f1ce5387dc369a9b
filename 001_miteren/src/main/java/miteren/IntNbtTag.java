/*
 * FlowNode carrying an int and a FlowLabel. Visiting emits visitLine with the int and the label's
 * value. resolve builds a copy whose label is mapped through the given label map.
 */
package miteren;

import java.util.Map;

public class IntNbtTag extends FlowNode
{
	private int id;
	public FlowLabel value;

	public IntNbtTag(int id, FlowLabel label)
	{
		super(-1);

		this.id = id;
		this.value = label;
	}

	@Override
	public final void visit(BaseMethodVisitor visitor)
	{
		visitor.visitLine(id, BytecodeUtil.labelValue(value));
	}

	@Override
	public final FlowNode resolve(Map labels)
	{
		return new IntNbtTag(id, BytecodeUtil.cloneLabel(value, labels));
	}

	@Override
	public final int size()
	{
		return 5 + 5 + 5;
	}
}
