/*
 * Rewrites call instructions whose owner matches owner. With no targetName each such call is
 * deleted, its operands are popped and any return value is replaced by a default; otherwise the
 * call is pointed at targetName, optionally after loading local 0 and the injected locals, with
 * its descriptor extended to match. accept walks the instruction list once, and count totals
 * matched calls across accept calls until reset zeroes it; isDone passes count and insertAt to
 * countsMatch. When a receiver or injections are used, accept finishes by handing a local-slot
 * mask and the last retargeted call to applyLocalMask.
 */
package miteren;

import java.util.List;
import java.util.ListIterator;

class InvokeRewriter2 implements Traversal
{
    private String owner;
    private String targetName;
    private int insertAt;
    private int count;
    private String newDescriptor;
    private boolean hasReceiver;
    private static NumberedName[] emptyInjections;
    private NumberedName[] injections;

    @Override
    public final boolean isDone()
    {
        return BytecodeUtil.countsMatch(this.count, this.insertAt);
    }

    @Override
    public final boolean accept(final ClassBuilder classWriter, final MethodData methodNode)
    {
        // lastInsn stays null when no call is retargeted, which includes every pass in removal
        // mode.
        InvokeInsn lastInsn = null;
        final ListIterator iterator = BytecodeUtil.iterate(methodNode.instructions);
        while (iterator.hasNext())
        {
            final FlowNode insn = (FlowNode)iterator.next();
            // Only nodes whose size() is 5 are treated as calls; the cast below depends on that
            // filter.
            if (insn.size() != 5) {
                continue;
            }
            final InvokeInsn methodInsn = (InvokeInsn)insn;
            if (!BytecodeUtil.matchesOwner(methodInsn, this.owner)) {
                continue;
            }
            if (this.targetName == null)
            {
                // No replacement target: pop the call's operands and leave a default return value instead
                iterator.previous();
                // previous() stepped back over the call, so the adds land before it: an 87 first
                // for any opcode other than 184, then one 87 per one-slot argument and one 88 per
                // other argument, in descriptor order. For (IJ)V with an opcode other than 184
                // that is 87, 87, 88.
                if (BytecodeUtil.getOpcode(methodInsn) != 184) {
                    iterator.add(new NopInsn(87));
                }
                for (final String arg : (List<String>) BytecodeUtil.argumentTypes(methodInsn.descriptor)) {
                    if (BytecodeUtil.typeSize(arg) == 1) {
                        iterator.add(new NopInsn(87));
                    }
                    else {
                        iterator.add(new NopInsn(88));
                    }
                }
                // next() returns the call itself again, so remove or set below act on it and not
                // on an inserted instruction.
                iterator.next();
                final String returnType = BytecodeUtil.returnType(methodInsn.descriptor);
                // Void calls disappear; others become defaultValueInsn for the return type, so
                // code after the call still finds a value of that type on the stack.
                if (returnType.equals("V")) {
                    iterator.remove();
                }
                else {
                    iterator.set(BytecodeUtil.defaultValueInsn(returnType));
                }
            }
            else
            {
                if (this.hasReceiver)
                {
                    // Inserts IntOperandInsn2(25, 0) right before the call; without newDescriptor
                    // the current class is appended as the last parameter, e.g. (I)V in class a/B
                    // becomes (ILa/B;)V. replace hits every ')', and a method descriptor has
                    // exactly one.
                    BytecodeUtil.insertBefore(methodNode.instructions, methodInsn, new IntOperandInsn2(25, 0));
                    if (this.newDescriptor == null) {
                        methodInsn.descriptor = methodInsn.descriptor.replace(")", "L" + classWriter.className + ";)");
                    }
                }
                for (final NumberedName inj : this.injections)
                {
                    // Each injection inserts one load of local inj.number with the opcode from
                    // loadOpcode(inj.name), in array order after the receiver load, and appends
                    // its remapped type, so the loaded values and the descriptor's parameters stay
                    // in the same order.
                    BytecodeUtil.insertBefore(methodNode.instructions, methodInsn, new IntOperandInsn2(BytecodeUtil.loadOpcode(inj.name), inj.number));
                    if (this.newDescriptor == null) {
                        methodInsn.descriptor = methodInsn.descriptor.replace(")", BytecodeUtil.remapDescriptor(inj.name) + ")");
                    }
                }
                // targetName has the form "owner/name"
                final int slashIndex = this.targetName.lastIndexOf(47);
                final String targetClass = this.targetName.substring(0, slashIndex);
                final String targetMethod = this.targetName.substring(slashIndex + 1);
                String descriptor;
                // An explicit newDescriptor replaces the call's descriptor outright after
                // remapping, and the assert requires it to be canonical already; otherwise the
                // canonical form of the current descriptor, including any parameters appended
                // above, resolves the target method.
                if (this.newDescriptor != null)
                {
                    descriptor = this.newDescriptor;
                    assert descriptor.equals(BytecodeUtil.canonicalDescriptor(descriptor)) : descriptor;
                    methodInsn.descriptor = BytecodeUtil.remapDescriptor(descriptor);
                }
                else
                {
                    descriptor = BytecodeUtil.canonicalDescriptor(methodInsn.descriptor);
                }
                assert targetClass.equals(BytecodeUtil.canonicalClass(targetClass)) : targetClass;
                assert targetMethod.equals(BytecodeUtil.canonicalMethod(targetClass, targetMethod, descriptor)) : targetMethod;
                // Class and method are both remapped from the canonical targetName; lastInsn ends
                // up as the last call retargeted in this pass.
                BytecodeUtil.retarget(methodInsn, BytecodeUtil.remapClass(targetClass), BytecodeUtil.remapMethod(targetClass, targetMethod, descriptor));
                lastInsn = methodInsn;
            }
            // count grows for every matched call, whether it was removed or retargeted.
            ++this.count;
        }
        // With neither a receiver nor injections there is nothing to mask, so accept returns
        // without calling applyLocalMask; every path returns false.
        if (!this.hasReceiver)
        {
            if (this.injections.length <= 0) {
                return false;
            }
        }
        long localMask = 0L;
        // Bit 0 is set when a receiver load was inserted and the method's access lacks the 0x8
        // flag.
        if (this.hasReceiver && (methodNode.access & 0x8) == 0x0) {
            localMask = 1L;
        }
        // Injected locals below the method's argument slot count add their bit, and a method with
        // no parameters adds none. Injections numbered 1 and 3 with 3 argument slots set only bit
        // 1, giving 0b11 together with bit 0.
        if (this.injections.length > 0 && !methodNode.descriptor.startsWith("()"))
        {
            final int n_locals = BytecodeUtil.argumentSlots(methodNode);
            for (final NumberedName inj2 : this.injections) {
                if (inj2.number < n_locals) {
                    localMask |= 1L << inj2.number;
                }
            }
        }
        BytecodeUtil.applyLocalMask(classWriter, methodNode, localMask, lastInsn);
        return false;
    }

    @Override
    public final void reset()
    {
        // Only count is cleared; owner, target, descriptor and injections are kept for the next
        // run.
        this.count = 0;
    }

    @Override
    public String toString()
    {
        return "dr " + BytecodeUtil.displayName(this.owner) + " " + this.count + " " + this.insertAt;
    }

    public InvokeRewriter2(final String owner, final String targetName, final String newDescriptor, final int insertAt)
    {
        // The short form inserts no receiver load and shares the single empty injections array.
        this(owner, targetName, newDescriptor, insertAt, false, InvokeRewriter2.emptyInjections);
    }

    public InvokeRewriter2(final String owner, final String targetName, final String newDescriptor, final int insertAt, final boolean hasReceiver, final NumberedName... injections)
    {
        this.owner = owner;
        this.targetName = targetName;
        this.newDescriptor = newDescriptor;
        this.insertAt = insertAt;
        this.hasReceiver = hasReceiver;
        this.injections = injections;
    }

    static {
        InvokeRewriter2.emptyInjections = new NumberedName[0];
    }
}
