/*
 * Injects a code buffer into a method at its start or at each return, or in ChangeMode.Always
 * replaces the body; it acts as a Traversal step that counts the methods it has processed. For
 * constructors the Beginning case first simulates the operand stack to find the constructor call
 * made on this, so injected code lands after that call and a replaced body keeps it. The End case
 * builds a bit mask of the local slots for this and the arguments and passes it to applyArgMask.
 */
package miteren;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Queue;

class InitHook implements Traversal {
	private ChangeMode mode;
	private String targetName;
	private Boundary position;
	private boolean applyHit;
	private int count;
	private boolean finished;
	private boolean instanceMethod;
	private boolean trackArgs;

	public InitHook(Boundary position, String targetName, ChangeMode mode, boolean instanceMethod, boolean trackArgs, boolean applyHit) {
		// A null targetName is only valid with Beginning and Always, where no buffer is built and
		// the body becomes a bare default return.
		if (targetName == null && (position != Boundary.Beginning || mode != ChangeMode.Always)) throw new IllegalArgumentException();
		this.position = position;
		this.targetName = targetName;
		this.mode = mode;
		this.instanceMethod = instanceMethod;
		this.trackArgs = trackArgs;
		this.applyHit = applyHit;
		this.finished = false;
	}

	@Override
	public String toString() {
		return "h "+position.ordinal()+" "+count;
	}

	@Override
	public final void reset() {
		count = 0;
	}

	@Override
	public final boolean accept(ClassBuilder b, MethodNode m) {
		ItemBuffer buffer = targetName != null ?
				BytecodeUtil.createBuffer(b, m, targetName, mode, instanceMethod, trackArgs, applyHit, position == Boundary.End) :
				null;

		if (position == Boundary.Beginning) {
			FlowNode superInit = null;
			if (m.name.equals("<init>")) {
				// locate the constructor call made on this, tracking which stack entries hold this
				Queue<Boolean> stack = Collections.asLifoQueue(new ArrayDeque<Boolean>());
				// Each stack entry is TRUE when it holds this; the LIFO queue is the stack, with
				// add pushing, remove popping and element peeking.
				ListIterator<? extends FlowNode> it = BytecodeUtil.instructionIterator(m.instructions);
				while (it.hasNext()) {
					FlowNode insn = it.next();

					if (BytecodeUtil.opcodeOf(insn) == 25 && ((IntOperandInsn2)insn).operand == 0) {
						// ALOAD 0
						stack.add(Boolean.TRUE);
						continue;
					}

					// DUP of this
					if (BytecodeUtil.opcodeOf(insn) == 89 && stack.element().booleanValue()) {
						stack.add(Boolean.TRUE);
						continue;
					}

					// INVOKESPECIAL <init>
					if (BytecodeUtil.opcodeOf(insn) == 183 && ((InvokeInsn)insn).name.equals("<init>")) {
						// x is the count of values consumed, receiver included, and y the count
						// pushed: for super(a, b) x is 3, so two arguments are popped and then the
						// receiver decides whether this is the call on this.
						GridPosition effect = BytecodeUtil.stackEffectOf(insn);
						for (int i = 1;i < effect.x;i++) stack.remove();

						if (stack.remove().booleanValue()) {
							superInit = insn;
						}

						for (int i = 0;i < effect.y;i++) stack.add(Boolean.FALSE);
						continue;
					}

					// The scan stops at the first return or at a node whose size() is 7, the value
					// LdcInstruction reports.
					if (BytecodeUtil.isReturn(BytecodeUtil.opcodeOf(insn)) || insn.size() == 7) {
						break;
					}

					GridPosition effect = BytecodeUtil.stackEffectOf(insn);
					for (int i = 0;i < effect.x;i++) stack.remove();
					for (int i = 0;i < effect.y;i++) stack.add(Boolean.FALSE);
				}
			}

			if (mode == ChangeMode.Always) {
				if (superInit != null) {
					final List<LabelRef> unused = new ArrayList<LabelRef>();
					// Everything after the constructor call is deleted; size-8 nodes are collected
					// as LabelRef, but a final size-8 node is left in place.
					Iterator<? extends FlowNode> it = BytecodeUtil.iteratorFrom(m.instructions, BytecodeUtil.indexOf(m.instructions, superInit)+1);
					while (it.hasNext()) {
						FlowNode insn = it.next();
						if (insn.size() == 8) {
							if (!it.hasNext()) break;

							unused.add((LabelRef)insn);
						}
						it.remove();
					}

					if (!unused.isEmpty()) {
						Iterator<MethodSignature> it0 = m.localVariables.iterator();
						while (it0.hasNext()) {
							MethodSignature local = it0.next();

							// Locals that refer to a deleted label are dropped along with it.
							if (unused.contains(local.declaringType) || unused.contains(local.superClass) || unused.contains(local.returnType)) it0.remove();
						}
					}
				} else {
					BytecodeUtil.clearInstructions(m.instructions);
					m.localVariables.clear();
				}

				m.cachedFrames = null;
				m.cachedLabels = null;
				m.cachedSignature = null;
				if (targetName != null) {
					BytecodeUtil.appendBuffer(m.instructions, buffer);
				} else {
					BytecodeUtil.appendInsn(m.instructions, BytecodeUtil.defaultValueOf(BytecodeUtil.returnTypeOf(m.descriptor)));
				}
			} else if (superInit == null) {
				BytecodeUtil.prependBuffer(m.instructions, buffer);
			} else {
				BytecodeUtil.insertBufferAfter(m.instructions, superInit, buffer);
			}
		} else {
			// Bits mark local slots: with instanceMethod set and descriptor (JI)V, slot 0 gives
			// bit 0, the long moves the index to 2 and sets bit 2, and the int sets bit 3, so
			// argMask is 13.
			int argIndex = 0;
			long argMask = 0L;
			// not ACC_STATIC: slot 0 holds this
			if ((m.access&8) == 0) {
				argIndex++;
				if (instanceMethod) argMask |= 1L;
			}
			if (trackArgs && !m.descriptor.startsWith("()")) {
				for (String type : (List<String>)BytecodeUtil.argumentTypes(m.descriptor)) {
					if (BytecodeUtil.typeSize(type) == 2) argIndex++;
					argMask |= 1L << argIndex;
					argIndex++;
				}
			}

			FlowNode lastInsn = null;
			ListIterator<? extends FlowNode> it = BytecodeUtil.instructionIterator(m.instructions);
			while (it.hasNext()) {
				FlowNode insn = it.next();
				// Each return is replaced by a fresh copy from loadBuffer; the node before the
				// cursor is remembered, and the last one becomes the anchor for applyArgMask.
				if (BytecodeUtil.isReturn(BytecodeUtil.opcodeOf(insn))) {
					BytecodeUtil.replaceInsn(m.instructions, insn, BytecodeUtil.loadBuffer(buffer));
					if (mode == ChangeMode.Always) it.remove();
					lastInsn = it.previous();
					it.next();
				}
			}

			if (lastInsn != null) {
				BytecodeUtil.applyArgMask(b, m, argMask, lastInsn);
			}
		}

		// Counted on every call, so isDone is true after the first method.
		count++;

		return false;
	}

	@Override
	public final boolean isDone() {
		return BytecodeUtil.atLeast(count, 1);
	}
}
