package miteren;

import java.util.List;
import java.util.ListIterator;

class VariantNameRenamer extends ToggleBase
{
    public VariantNameRenamer() {}
    
    /**
     * Every method matching the signature becomes a static initVariantNames(Map) method. done is
     * set even when nothing matched.
     */
    @Override
    public final boolean accept(final ClassBuilder classBuilder, final MethodNode methodNode) {
        for (final MethodNode methodNode2 : (List<MethodNode>)classBuilder.methods) {
            if (RemapHelper.matchesMethod(classBuilder.className, methodNode2.name, methodNode2.desc, "h13$_48Agf+7nQZAi)`I*dGdAW7jIu12[,5AA[,5")) {
                methodNode2.name = "initVariantNames";
                final MethodNode methodNode3 = methodNode2;
                // 0x8 is ACC_STATIC.
                methodNode3.access |= 0x8;
                methodNode2.desc = "(Ljava/util/Map;)V";
                // The old local variable table no longer fits the new signature, so it is dropped.
                methodNode2.localVariables = null;
                int n = 0;
                final ListIterator<FlowNode> iterator2 = RemapHelper.listIterator(methodNode2.instructions);
                while (iterator2.hasNext()) {
                    final FlowNode flowNode = iterator2.next();
                    if (n != 0) {
                        // From that point every node up to the first RETURN (177) is removed; the
                        // RETURN stays.
                        if (RemapHelper.opcode(flowNode) != 177) {
                            iterator2.remove();
                        }
                        else {
                            break;
                        }
                    }
                    else {
                        // Before the cut point, GETFIELD (180) nodes are removed. A GETSTATIC
                        // (178) of this class's own field backs up to the nearest kind-8 node and
                        // starts removal there.
                        if (RemapHelper.opcode(flowNode) != 180) {
                            if (RemapHelper.opcode(flowNode) == 178 && ((FieldInsn)flowNode).owner.equals(classBuilder.className)) {
                                while (iterator2.hasPrevious() && iterator2.previous().size() != 8) {}
                                n = 1;
                            }
                            continue;
                        }
                        iterator2.remove();
                    }
                }
            }
        }
        done = true;
        return false;
    }
}
