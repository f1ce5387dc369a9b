/*
 * Rewrites a method's instruction list once the first NEW of a matching type is found. It splices
 * in a static call to ClassRegistry2.LONG_MAP_HOOK in its place and records in flag whether an
 * INVOKESPECIAL ended the removal. accept always returns false.
 */
package miteren;

import java.util.ListIterator;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

class NewInstanceRewriter extends ToggleBase
{
	public NewInstanceRewriter()
	{
	}

	public final boolean accept(ClassNode cls, MethodNode mtd)
	{
		// steps stays false until the matching NEW is replaced; after that every instruction
		// reached is removed.
		boolean steps = false;

		@SuppressWarnings("unchecked")
		ListIterator all = mtd.instructions.iterator();

		AbstractInsnNode ins;
		while (all.hasNext())
		{
			ins = (AbstractInsnNode)all.next();

			if (steps == false)
			{
				// the matching NEW becomes ALOAD 1 plus a static call;
				// everything after it up to the INVOKESPECIAL is dropped
				if (ins.getOpcode() == Opcodes.NEW)
				{
					if (BytecodeUtil.matchesClass(((TypeInsnNode)ins).desc, "Xs,8jA/7,p'$$Mp&_YY,j<l8<hu%.=BwoeRqX=R>"))
					{
						all.set(new VarInsnNode(Opcodes.ALOAD, 1));
						// add inserts after the replaced node and leaves the cursor past it, so
						// the loop resumes with the instruction that followed NEW. ALOAD 1 pushes
						// the single argument named by the call's descriptor.
						all.add(BytecodeUtil.invokeStatic(ClassRegistry2.LONG_MAP_HOOK, "(Lc_641;)Lit/unimi/dsi/fastutil/longs/Long2ObjectMap;"));

						steps = true;
					}

					continue;
				}

				continue;
			}

			all.remove();

			if (ins.getOpcode() == Opcodes.INVOKESPECIAL)
			{
				// If the method's instructions end before an INVOKESPECIAL, flag is left
				// unchanged.
				flag = true;
				break;
			}
		}

		return false;
	}
}
