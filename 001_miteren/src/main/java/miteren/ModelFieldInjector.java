package miteren;

import java.util.Iterator;

/**
 * Stores a hook-built model into the "fcp" field just before the first RETURN of the method.
 */
class ModelFieldInjector extends ToggleBase {
    
    @Override
    public final boolean accept(ClassBuilder builder, MethodInfo node) {
        Iterator iterator = Helpers.iterator(node.instructions);
        while (iterator.hasNext()) {
            FlowNode node2;
            // 177 is RETURN; the field store goes in front of it
            if (Helpers.opcode(node2 = (FlowNode) iterator.next()) != 177) {
                continue;
            }
            ItemBuffer insns;
            int slot;
            Helpers.append(insns = new ItemBuffer(), new IntOperandInsn2(25, 0));
            slot = 1;
            // The arguments start at slot 1 because slot 0 holds the receiver.
            for (TypeSort type : Helpers.argumentTypes(node.desc)) {
                Helpers.append(insns, new IntOperandInsn2(Helpers.loadOpcode(Helpers.descriptorOf(type)), slot));
                slot += Helpers.typeSize(type);
            }
            // The hook's descriptor is the method's own, with the last character, the V of a void
            // method, replaced by IModel.
            Helpers.append(insns, Helpers.staticCall(ClassRegistry2.MODEL_HOOK,
                    Helpers.methodType(node.desc.substring(0, node.desc.length() - 1) + "Lnet/minecraftforge/client/model/IModel;")));
            // 181 is PUTFIELD; it consumes the receiver pushed first and the hook's result.
            Helpers.append(insns, new FieldInsn(181, builder.className, "fcp", "Lnet/minecraftforge/client/model/IModel;"));
            Helpers.insertListBefore(node.instructions, node2, insns);
            // The stack holds the receiver plus every argument, which fits within maxLocals, and
            // at least 2 values.
            node.maxStack = Math.max(node.maxStack, Math.max(node.maxLocals, 2));
            this.applied = true;
            // Only the first RETURN gets the store.
            break;
        }
        return false;
    }
    
    public ModelFieldInjector() {
    }
}
