package miteren;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Replaces the code after a matched call with a static call taking local 0, then fixes the first
 * stack map frame that follows the replaced code.
 */
class InstructionPatcher2 extends ToggleBase
{
	@Override
	public final boolean accept(ClassNode cls, MethodNode method)
	{
		InsnList instructions = method.instructions;
		AbstractInsnNode loopJump = null;
		int patchIndex = 0;
		AbstractInsnNode curNode = null;
		
		// Find the target call, the first real instruction after it and the last backward jump into that range.
		int state = 0;
		for (ListIterator it = instructions.iterator(); it.hasNext(); )
		{
			AbstractInsnNode node = (AbstractInsnNode)it.next();
			if (state == 0)
			{
				if (node.getOpcode() == Opcodes.INVOKEVIRTUAL && BytecodeUtil.matchesMethod((MethodInsnNode)node, "K01ERF64ap9YmSc$l;G1CAf*5/L4!#!:dCHnijWj"))
				{
					// Start of the patched range, one past the matched call; backward references
					// must land at or after it.
					patchIndex = instructions.indexOf(node) + 1;
					++state;
				}
				continue;
			}
			if (state == 1)
			{
				// Labels and line numbers are skipped, so curNode is the first other node after the
				// call.
				if (node.getType() == AbstractInsnNode.LABEL || node.getType() == AbstractInsnNode.LINE)
					continue;
				curNode = node;
				++state;
				continue;
			}
			// The last jump whose label sits earlier but inside the range wins, because later
			// matches overwrite it.
			if (node.getType() == AbstractInsnNode.JUMP_INSN)
			{
				int index = instructions.indexOf(((JumpInsnNode)node).label);
				if (index < instructions.indexOf(node) && index >= patchIndex)
					loopJump = node;
			}
		}
		if (loopJump == null)
			return false;

		List<Object> prevMeta = null;
		int changeMeta = 0;

		// Replace everything up to the jump with a static call taking this, then adjust the next frame.
		ListIterator it = instructions.iterator(instructions.indexOf(curNode));
		while (it.hasNext())
		{
			AbstractInsnNode node = (AbstractInsnNode)it.next();
			if (state == 2)
			{
				if (node == loopJump)
				{
					// ALOAD 0 loads this as the call argument.
					it.set(new VarInsnNode(Opcodes.ALOAD, 0));
					it.add(BytecodeUtil.invokeStatic(ClassRegistry2.TICK_LOOP_HOOK, "(Lnet/minecraft/server/MinecraftServer;)V"));
					flag = true;
					++state;
				}
				else
					it.remove();
			}

			if (node.getType() != AbstractInsnNode.FRAME)
				continue;

			FrameNode frame = (FrameNode)node;
			int addLocals = 0;
			boolean help = false;
			switch (frame.type)
			{
			case -1:
			case 0: // FULL
				// A full frame gives absolute locals, and later APPEND/CHOP deltas are counted
				// against it.
				prevMeta = frame.local;
				break;
			case 1: // APPEND
				addLocals = frame.local.size();
				break;
			case 2: // CHOP
				addLocals = -frame.local.size();
				break;
			case 4: // SAME1
				help = true;
				break;
			default:
				break;
			}

			changeMeta += addLocals;

			if (state != 3)
				continue;

			// Keep the frame only if some instruction matches the label that follows it.
			boolean referenced = false;
			while ((node = node.getNext()) != null && node.getType() != AbstractInsnNode.LABEL);
			if (node != null)
			{
				LabelNode label = (LabelNode)node;
				ListIterator scan = instructions.iterator();
				while (scan.hasNext())
				{
					if (BytecodeUtil.labelMatches((AbstractInsnNode)scan.next(), label))
					{
						referenced = true;
						break;
					}
				}
			}

			// Removing code can leave a frame whose label no instruction targets any more.
			if (!referenced)
			{
				it.remove();
				continue;
			}

			if (frame.type == -1 || frame.type == 0)
				break;

			// Rebuild as a full frame from the last full locals trimmed by the net change.
			if (prevMeta != null)
			{
				if (!assertionsDisabled && changeMeta > 0)
					throw new AssertionError();
				while (changeMeta-- > 0)
					prevMeta.remove(prevMeta.size() - 1);
				frame.type = 0;
				frame.local = prevMeta;
				break;
			}

			if (changeMeta > 0)
			{
				if (changeMeta != addLocals)
					throw new UnsupportedOperationException();
			}
			else if (changeMeta < 0)
			{
				// CHOP drops at most three locals and carries no stack item, so SAME1 cannot
				// become CHOP.
				if (help || changeMeta < -3)
					throw new UnsupportedOperationException();
				frame.type = 2;
				frame.local = new ArrayList(-changeMeta);
				for (int i = 0; i < -changeMeta; i++)
					frame.local.add(null);
				frame.stack = null;
			}
			else if (help)
			{
				if (!assertionsDisabled && frame.type != 4)
					throw new AssertionError();
			}
			else
			{
				frame.type = 3;
				frame.local = null;
			}
			break;
		}
		return false;
	}

	public InstructionPatcher2() {}

	private static boolean assertionsDisabled = !InstructionPatcher2.class.desiredAssertionStatus();
}
