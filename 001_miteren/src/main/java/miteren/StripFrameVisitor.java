package miteren;

import java.util.Iterator;

/**
 * Reduces a class to a stub: clears metadata and removes the static initializer and private or
 * static methods.
 */
public class StripFrameVisitor implements Traversal
{
    private boolean removeInits;

    @Override
    public final void reset() {
    }

    @Override
    public final boolean accept(final ClassBuilder classBuilder, final MethodNode methodNode) {
        classBuilder.interfaces.clear();
        classBuilder.sourceFile = null;
        classBuilder.sourceDebug = null;
        classBuilder.outerClass = null;
        classBuilder.outerMethod = null;
        classBuilder.outerMethodDesc = null;
        classBuilder.visibleAnnotations = null;
        classBuilder.invisibleAnnotations = null;
        classBuilder.attributes.clear();
        classBuilder.innerClasses.clear();
        final Iterator<MethodNode> iterator = classBuilder.methods.iterator();
        while (iterator.hasNext()) {
            final MethodNode method = iterator.next();
            // 0xA is ACC_PRIVATE | ACC_STATIC.
            if (method.name.equals("<clinit>") || (0xA & method.access) != 0x0) {
                iterator.remove();
            }
            else if (method.name.equals("<init>")) {
                // keep constructors only up to their super call, then return
                boolean superCalled = false;
                final Iterator<Instruction> instructions = BytecodeUtil.iterator(method.instructions);
                while (instructions.hasNext()) {
                    final Instruction instruction = instructions.next();
                    if (!superCalled) {
                        // 183 is INVOKESPECIAL. Everything after the first one is removed.
                        if (BytecodeUtil.opcode(instruction) == 183) {
                            superCalled = true;
                        }
                    }
                    else {
                        instructions.remove();
                    }
                }
                // 177 is RETURN, which ends the truncated constructor.
                BytecodeUtil.add(method.instructions, new SimpleInstruction(177));
                method.tryCatchBlocks.clear();
                method.localVariables = null;
                method.visibleLocalAnnotations = null;
                method.invisibleLocalAnnotations = null;
            }
            else if (this.removeInits) {
                iterator.remove();
            }
            else {
                // 0x400 is ACC_ABSTRACT. An emptied method has no body, so the method and its
                // class become abstract.
                classBuilder.access |= 0x400;
                method.access |= 0x400;
                BytecodeUtil.clearInstructions(method.instructions);
                method.tryCatchBlocks.clear();
                method.visibleLocalAnnotations = null;
                method.invisibleLocalAnnotations = null;
                method.maxStack = 0;
                method.maxLocals = 0;
            }
        }
        return false;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    public StripFrameVisitor(final boolean removeInits) {
        this.removeInits = removeInits;
    }
}
