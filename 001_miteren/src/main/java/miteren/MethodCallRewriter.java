package miteren;

import java.util.ListIterator;

/**
 * Turns the first INVOKEINTERFACE on targetOwner that has a match from findOwnerMethod into an
 * INVOKEVIRTUAL on the built class, with this passed first.
 */
class MethodCallRewriter implements Traversal {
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
	public final boolean accept(ClassBuilder builder, MethodNode node) {
		ListIterator it = BytecodeUtil.instructionIterator(node.instructions);
		while (it.hasNext()) {
			FlowNode insn = (FlowNode)it.next();

			// INVOKEINTERFACE on the target interface
			if (BytecodeUtil.opcodeOf(insn) == 185 && BytecodeUtil.normalizeName(BytecodeUtil.toClassName(((InvokeInsn)insn).owner)).equals(targetOwner)) {

				InvokeInsn i = (InvokeInsn)insn;
				// The receiver type is prepended as the first argument, so (I)V on a/B is looked
				// up as (La/B;I)V.
				MethodNode super0 = BytecodeUtil.findOwnerMethod(builder, "(L"+i.owner+";"+i.descriptor.substring(1), targetName);
				if (super0 == null) {
					continue;
				}

				// size starts at the pops including the receiver. Each earlier node adds its pops
				// and subtracts its pushes, so at 0 the cursor sits before the receiver's push.
				int size = BytecodeUtil.stackEffectOf(insn).x;
				it.previous();
				while (size > 0) {
					// walk back to the instruction that pushed the receiver
					FlowNode in = (FlowNode)it.previous();
					GridPosition g = BytecodeUtil.stackEffectOf(in);
					size += g.x;
					size -= g.y;
				}
				assert size == 0;
				// ALOAD 0
				it.add(new IntOperandInsn2(25, 0));

				// INVOKEVIRTUAL
				BytecodeUtil.setOpcode(i, 182);
				i.isInterface = false;
				i.owner = builder.className;
				i.name = super0.name;
				i.descriptor = super0.descriptor;
				// One extra slot for the inserted this.
				node.maxStack += 1;

				changed = true;
				// Only the first matching call per method is rewritten.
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
