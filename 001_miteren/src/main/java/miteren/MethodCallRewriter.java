/*
 * Redirects the first matching interface call in a method to a method of the class being processed
 * that takes the interface receiver as an extra first argument, and pushes this below that
 * receiver. isDone reports whether a call has been rewritten since the last reset.
 */
package miteren;

import java.util.ListIterator;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

class MethodCallRewriter implements AccessRule {
	private String targetOwner;
	private String targetName;
	private boolean changed;

	public MethodCallRewriter(String targetOwner, String targetName) {
		this.targetOwner = targetOwner;
		this.targetName = targetName;
	}

	@Override
	public final void reset() {
		changed = false;
	}

	@Override
	public final boolean accept(ClassNode builder, MethodNode node) {
		ListIterator it = node.instructions.iterator();
		while (it.hasNext()) {
			AbstractInsnNode insn = (AbstractInsnNode)it.next();

			// INVOKEINTERFACE on the target interface
			if (insn.getOpcode() == Opcodes.INVOKEINTERFACE && BytecodeUtil.normalizeName(BytecodeUtil.mapName(((MethodInsnNode)insn).owner)).equals(targetOwner)) {

				MethodInsnNode i = (MethodInsnNode)insn;
				// The lookup descriptor adds the call's owner as the first parameter: owner a/B
				// with (I)V becomes (La/B;I)V.
				MethodNode super0 = BytecodeUtil.findMethod(builder, "(L"+i.owner+";"+i.desc.substring(1), targetName);
				if (super0 == null) {
					continue;
				}

				int size = BytecodeUtil.stackEffectOf(insn).x;
				it.previous();
				// size starts at the values the call consumes; each earlier instruction adds what
				// it pops and subtracts what it pushes, and at zero the cursor sits before the
				// code that pushes the receiver, where ALOAD 0 goes.
				while (size > 0) {
					// walk back to the instruction that pushed the receiver
					AbstractInsnNode in = (AbstractInsnNode)it.previous();
					GridPosition g = BytecodeUtil.stackEffectOf(in);
					size += g.x;
					size -= g.y;
				}
				assert size == 0;
				it.add(new VarInsnNode(Opcodes.ALOAD, 0));

				i.setOpcode(Opcodes.INVOKEVIRTUAL);
				i.itf = false;
				i.owner = builder.name;
				i.name = super0.name;
				i.desc = super0.desc;
				// The extra this needs one more stack slot.
				node.maxStack += 1;

				changed = true;
				// Only one call is rewritten per accept.
				break;
			}
		}
		return false;
	}

	@Override
	public final boolean isDone() {
		return changed;
	}
}
