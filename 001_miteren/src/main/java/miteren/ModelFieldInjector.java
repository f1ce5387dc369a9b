package miteren;

import java.util.Iterator;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Stores a hook-built model into the "fcp" field just before the first RETURN of the method.
 */
class ModelFieldInjector extends ToggleBase {
    
    @Override
    public final boolean accept(ClassNode builder, MethodNode node) {
        Iterator iterator = node.instructions.iterator();
        while (iterator.hasNext()) {
            AbstractInsnNode node2;
            // 177 is RETURN; the field store goes in front of it
            if ((node2 = (AbstractInsnNode) iterator.next()).getOpcode() != Opcodes.RETURN) {
                continue;
            }
            InsnList insns;
            int slot;
            (insns = new InsnList()).add(new VarInsnNode(Opcodes.ALOAD, 0));
            slot = 1;
            // The arguments start at slot 1 because slot 0 holds the receiver.
            for (Type type : Type.getArgumentTypes(node.desc)) {
                insns.add(new VarInsnNode(type.getOpcode(Opcodes.ILOAD), slot));
                slot += type.getSize();
            }
            // The hook's descriptor is the method's own, with the last character, the V of a void
            // method, replaced by IModel.
            insns.add(BytecodeUtil.invokeStatic(ClassRegistry2.MODEL_HOOK,
                    Util.normalizeDesc(node.desc.substring(0, node.desc.length() - 1) + "Lnet/minecraftforge/client/model/IModel;")));
            // 181 is PUTFIELD; it consumes the receiver pushed first and the hook's result.
            insns.add(new FieldInsnNode(Opcodes.PUTFIELD, builder.name, "fcp", "Lnet/minecraftforge/client/model/IModel;"));
            node.instructions.insertBefore(node2, insns);
            // The stack holds the receiver plus every argument, which fits within maxLocals, and
            // at least 2 values.
            node.maxStack = Math.max(node.maxStack, Math.max(node.maxLocals, 2));
            this.flag = true;
            // Only the first RETURN gets the store.
            break;
        }
        return false;
    }
    
    public ModelFieldInjector() {
    }
}
