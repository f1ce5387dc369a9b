/*
 * Reduces a class to a stub. It clears the interfaces, source and debug data, outer-class data,
 * annotations, attributes and inner classes. It then removes the static initializer and every
 * static or private method, and cuts each constructor off after its first INVOKESPECIAL. Other
 * methods are either removed, when removeInits is set, or made abstract with empty bodies, which
 * also makes the class abstract. accept always returns false, isDone always returns true, and
 * reset does nothing; the methodNode argument is not used.
 */
package miteren;

import java.util.Iterator;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;

public class StripFrameVisitor implements AccessRule
{
    private boolean removeInits;

    @Override
    public final void reset() {
    }

    @Override
    public final boolean accept(final ClassNode classBuilder, final MethodNode methodNode) {
        classBuilder.interfaces.clear();
        classBuilder.sourceFile = null;
        classBuilder.sourceDebug = null;
        classBuilder.outerClass = null;
        classBuilder.outerMethod = null;
        classBuilder.outerMethodDesc = null;
        classBuilder.visibleAnnotations = null;
        classBuilder.invisibleAnnotations = null;
        classBuilder.attrs = null;
        classBuilder.innerClasses.clear();
        final Iterator<MethodNode> iterator = classBuilder.methods.iterator();
        while (iterator.hasNext()) {
            final MethodNode method = iterator.next();
            // 0xA tests ACC_PRIVATE (0x2) and ACC_STATIC (0x8), so the method is removed if either
            // is set.
            if (method.name.equals("<clinit>") || (0xA & method.access) != 0x0) {
                iterator.remove();
            }
            else if (method.name.equals("<init>")) {
                // keep constructors only up to their super call, then return
                boolean superCalled = false;
                final Iterator<AbstractInsnNode> instructions = method.instructions.iterator();
                while (instructions.hasNext()) {
                    final AbstractInsnNode instruction = instructions.next();
                    if (!superCalled) {
                        // Everything after the first INVOKESPECIAL is removed.
                        if (instruction.getOpcode() == Opcodes.INVOKESPECIAL) {
                            superCalled = true;
                        }
                    }
                    else {
                        instructions.remove();
                    }
                }
                // RETURN ends the truncated constructor.
                method.instructions.add(new InsnNode(Opcodes.RETURN));
                // The handlers and local variable ranges refer to labels that were cut away, so
                // they are dropped.
                method.tryCatchBlocks.clear();
                method.localVariables = null;
                method.visibleLocalVariableAnnotations = null;
                method.invisibleLocalVariableAnnotations = null;
            }
            else if (this.removeInits) {
                iterator.remove();
            }
            else {
                // 0x400 is ACC_ABSTRACT; a class with abstract methods must itself be abstract.
                classBuilder.access |= 0x400;
                method.access |= 0x400;
                method.instructions.clear();
                method.tryCatchBlocks.clear();
                method.visibleLocalVariableAnnotations = null;
                method.invisibleLocalVariableAnnotations = null;
                // Abstract methods carry no code, so the stack and locals sizes are zeroed with
                // it.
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
