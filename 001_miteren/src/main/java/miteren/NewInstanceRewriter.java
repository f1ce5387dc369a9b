package miteren;

import java.util.ListIterator;

class NewInstanceRewriter extends ToggleBase
{
	public NewInstanceRewriter()
	{
	}

	public final boolean accept(ClassBuilder cls, MethodNode mtd)
	{
		// steps turns true once the matching NEW is replaced. From then on, every instruction is
		// deleted.
		boolean steps = false;

		@SuppressWarnings("unchecked")
		ListIterator all = BytecodeUtil.instructionIterator(mtd.instructions);

		FlowNode ins;
		while (all.hasNext())
		{
			ins = (FlowNode)all.next();

			if (steps == false)
			{
				// the matching NEW (187) becomes ALOAD 1 (25) plus a static call;
				// everything after it up to the INVOKESPECIAL (183) is dropped
				if (BytecodeUtil.opcode(ins) == 187)
				{
					if (BytecodeUtil.matches(((FieldInsn2)ins).desc, "Xs,8jA/7,p'$$Mp&_YY,j<l8<hu%.=BwoeRqX=R>"))
					{
						all.set(new IntOperandInsn2(25, 1));
						all.add(BytecodeUtil.staticCall(ClassRegistry2.factoryOwner, "(Lc_641;)Lit/unimi/dsi/fastutil/longs/Long2ObjectMap;"));

						steps = true;
					}

					// Only the first matching NEW is replaced. Other NEWs are left as they are.
					continue;
				}

				continue;
			}

			// The INVOKESPECIAL itself is also removed before the scan stops.
			all.remove();

			if (BytecodeUtil.opcode(ins) == 183)
			{
				flag = true;
				break;
			}
		}

		return false;
	}
}
