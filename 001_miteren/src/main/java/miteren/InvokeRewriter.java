/*
 * Looks through a method's instruction list for two matches in order: first an instruction
 * matching value, then a later one matching fallbackValue, each moved by its own signed offset. On
 * the second match it inserts a static call to ownerName before the first node, taking an optional
 * receiver and the configured parameters. It then deletes the nodes from the first node up to the
 * second, together with try ranges bound to removed labels. matchCount counts finished rewrites,
 * and isDone compares it with one.
 */
package miteren;

import java.util.Iterator;
import java.util.ListIterator;

class InvokeRewriter implements AccessRule {
	/**
	 * value is the pattern for the first match and fallbackValue the pattern for the second; a
	 * null fallback matches any instruction.
	 */
	private Object fallbackValue;
	private Object value;

	private int matchCount;
	private String returnDescriptor;

	private Described[] parameters;

	/**
	 * These are signed offsets: the node used is the matched one moved that many positions later,
	 * or earlier when negative.
	 */
	private int fallbackIndex;
	private int index;

	private boolean hasReceiver;

	/**
	 * This is the internal name of the class that holds the inserted static call, and the
	 * constructor rejects null.
	 */
	private String ownerName;

	@Override
	public String toString() {
		return new StringBuilder("irh ").append(matchCount).toString();
	}

	@Override
	public final void reset() {
		matchCount = 0;
	}

	@Override
	public final boolean accept(ClassInfo info, ClassNode data) {
		ItemBuffer insns = data.instructions;
		FlowNode first = null;
		ListIterator iterator = RemapHelper.iterate(insns);
		while (iterator.hasNext()) {
			FlowNode current = (FlowNode) iterator.next();
			boolean matched = false;
			// Until the first node is found, the primary pattern and offset apply; after that, the
			// fallback pair is used.
			Object pattern = first == null ? value : fallbackValue;
			// Only the fallback can be null here, because the constructor requires value to be a
			// node or a pattern.
			if (pattern == null) {
				matched = true;
			} else if (RemapHelper.patternType(pattern) == current.size()
					&& (RemapHelper.patternOpcode(pattern) < 0 || RemapHelper
							.opcodeOf(current) == RemapHelper.patternOpcode(pattern))) {
				// This branch runs only when the pattern's kind equals the instruction's size()
				// and its opcode is negative (meaning any) or equal; the kind then decides which
				// details are compared.
				InvokeInsn invoke;
				FieldInsn fieldOp;
				String owner;
				String name;
				String desc;
				String key;
				String expectedOwner;
				String expectedName;
				String expectedDesc;
				boolean extraMatch;
				switch (current.size()) {
					case 1:
						IntOperandInsn intInsn = (IntOperandInsn) current;
						matched = ((IntOperandInsn) pattern).operand == intInsn.operand;
						break;
					case 3:
						FieldInsn2 fieldInsn = (FieldInsn2) current;
						FieldInsn2 otherField;
						// A null descriptor in the pattern accepts any field descriptor.
						matched = (otherField = (FieldInsn2) pattern).desc != null ? otherField.desc
								.equals(fieldInsn.desc) : true;
						break;
					case 4:
					case 5:
						if (current.size() == 5) {
							invoke = (InvokeInsn) current;
							owner = invoke.owner;
							String methodName = invoke.name;
							desc = invoke.descriptor;
							// A method key includes the descriptor, while a field key uses only
							// owner and name.
							key = RemapHelper.methodKey(owner, methodName, desc);
							if (pattern instanceof InvokeInsn) {
								InvokeInsn otherInvoke;
								expectedOwner = (otherInvoke = (InvokeInsn) pattern).owner;
								expectedName = otherInvoke.name;
								expectedDesc = otherInvoke.descriptor;
								extraMatch = true;
							} else {
								// A reference pattern leaves owner, name and descriptor unchecked
								// and hands the whole test to the name-based matcher.
								expectedOwner = expectedName = expectedDesc = null;
								extraMatch = RemapHelper.matchesMethod(invoke,
										((InvokeVirtualRef) pattern).name);
							}
						} else {
							fieldOp = (FieldInsn) current;
							owner = fieldOp.owner;
							name = fieldOp.name;
							desc = fieldOp.desc;
							key = RemapHelper.fieldKey(owner, name);
							if (pattern instanceof FieldInsn) {
								FieldInsn otherFieldOp;
								expectedOwner = (otherFieldOp = (FieldInsn) pattern).owner;
								expectedName = otherFieldOp.name;
								expectedDesc = otherFieldOp.desc;
								extraMatch = true;
							} else {
								expectedOwner = expectedName = expectedDesc = null;
								extraMatch = RemapHelper.matchesField(fieldOp,
										((OperandRef) pattern).node, null);
							}
						}
						// A null expected part is skipped. The owner is compared after class and
						// name mapping, and the name may equal either the mapped key or the mapped
						// key followed by the mapped descriptor.
						matched = expectedOwner == null || expectedOwner
								.equals(RemapHelper.mapName(RemapHelper.mapClass(owner)));
						matched = matched
								&& (expectedName == null || expectedName.equals(RemapHelper.mapName(key)) || expectedName
										.equals(RemapHelper.mapName(key
												+ RemapHelper.mapDescriptor(desc))));
						matched = matched && (expectedDesc == null || expectedDesc.equals(desc));
						matched = matched && extraMatch;
						break;
					case 9:
						ObjectConstant constant1 = (ObjectConstant) current;
						ObjectConstant constant2;
						matched = (constant2 = (ObjectConstant) pattern).value != null ? constant2.value
								.equals(constant1.value) : true;
						break;
					default:
						// Any other kind whose pattern type matches is unsupported and ends the
						// scan with an exception.
						throw new UnsupportedOperationException();
				}
			}
			if (!matched) {
				continue;
			}
			int target;
			// This step makes current the node at the match plus the offset. The first previous()
			// steps back over current, each further one moves one earlier, and next() puts the
			// cursor just past the chosen node. For example, a match at 7 with offset -2 selects
			// 5, and offset 3 selects 10.
			if ((target = first == null ? index : fallbackIndex) < 0) {
				iterator.previous();
				for (; target < 0; target++) {
					current = (FlowNode) iterator.previous();
				}
				iterator.next();
			} else if (target > 0) {
				for (; target > 0; target--) {
					current = (FlowNode) iterator.next();
				}
			}

			// The first match only records its node, and scanning goes on from the cursor.
			if (first == null) {
				first = current;
			} else {
				if (ownerName != null) {
					ItemBuffer buf = new ItemBuffer();
					StringBuilder builder;
					(builder = new StringBuilder()).append('(');
					// Bit 8 is ACC_STATIC, so only instance methods with hasReceiver load local 0
					// (opcode 25, ALOAD) and add the owning class to the descriptor.
					if ((data.access & 8) == 0 && hasReceiver) {
						RemapHelper.append(buf, new IntOperandInsn2(25, 0));
						builder.append('L');
						builder.append(info.className);
						builder.append(';');
					}
					Described[] params;
					int length = (params = parameters).length;
					for (int i = 0; i < length; i++) {
						Described param = params[i];
						RemapHelper.append(buf, param.insn());
						builder.append(param.descriptor());
					}
					// For example, class a/B with one int parameter and return descriptor V gives
					// (La/B;I)V for an instance method.
					builder.append(')');
					builder.append(returnDescriptor);
					RemapHelper.append(buf,
							RemapHelper.invokeStatic(ownerName,
									RemapHelper.mapDescriptor(builder.toString())));
					// The sequence goes before the first node, so it survives the deletion that
					// starts at that node.
					RemapHelper.insertAll(data.instructions, first, buf);
				}

				// Removes each node from first up to, but not including, the second selected node;
				// reaching that node counts one rewrite.
				ListIterator iterator1 = RemapHelper.iterateFrom(insns,
						RemapHelper.indexOf(insns, first));
				while (iterator1.hasNext()) {
					FlowNode node;
					if ((node = (FlowNode) iterator1.next()) == current) {
						matchCount++;
						return true;
					}
					iterator1.remove();
					// A removed label can no longer bound a try range, so ranges that start or end
					// on it are dropped too.
					if (node instanceof LabelRef) {
						Iterator iterator2 = data.tryBlocks.iterator();
						while (iterator2.hasNext()) {
							TryRange range;
							if ((range = (TryRange) iterator2.next()).start == node
									|| range.end == node) {
								iterator2.remove();
							}
						}
					}
				}
				// If the second node is not found after first, everything from first onward is
				// removed and no rewrite is counted.
				return true;
			}
		}
		// Without a second match nothing changes, and accept still returns true.
		return true;
	}

	public InvokeRewriter(String ownerName, String returnDescriptor,
			Object value, int index, Object fallbackValue, int fallbackIndex,
			boolean hasReceiver, Described... parameters) {
		super();
		// ownerName must be non-null, value must be a node or a pattern, and fallbackValue must be
		// null or a pattern.
		if (ownerName == null) {
			throw new NullPointerException();
		}
		if (!(value instanceof FlowNode)
				&& !(value instanceof InsnPattern)) {
			throw new IllegalArgumentException();
		}
		if (fallbackValue != null
				&& !(fallbackValue instanceof InsnPattern)) {
			throw new IllegalArgumentException();
		}

		this.ownerName = ownerName;
		this.returnDescriptor = returnDescriptor;
		this.value = value;
		this.index = index;
		this.fallbackValue = fallbackValue;
		this.fallbackIndex = fallbackIndex;
		this.hasReceiver = hasReceiver;
		this.parameters = parameters;
	}

	@Override
	public final boolean isDone() {
		return RemapHelper.countReached(matchCount, 1);
	}

}
