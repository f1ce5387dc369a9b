package miteren;

import java.util.Iterator;

class FieldRenamer extends ToggleBase
{
    private NameMapper names;
    
    @Override
    public final boolean accept(final ClassBuilder classBuilder, final MethodNode methodNode) {
        final Iterator<FlowNode> iterator = RemapHelper.listIterator(methodNode.instructions);
        while (iterator.hasNext()) {
            final FlowNode flowNode = iterator.next();
            // Kind-4 nodes are field instructions. Only the name is replaced, owner and descriptor
            // stay, and the first matching pattern wins.
            if (flowNode.size() == 4) {
                final FieldInsn fieldInsn = (FieldInsn)flowNode;
                if (RemapHelper.matchesField(fieldInsn, "%a@9MENY85a>qX]$iYJiCp+2'ME3:@(B^$.(LE)`", null)) {
                    fieldInsn.name = this.names.map("f_11174");
                }
                else if (RemapHelper.matchesField(fieldInsn, "EdA&V.*:e%9+RH<%Hmu'c`IK>N+@fZ't%Vb$S?IK", null)) {
                    fieldInsn.name = this.names.map("f_612");
                }
                else {
                    if (!RemapHelper.matchesField(fieldInsn, "=O(P>$Nt7Jo]*.4U%61'J5wl?1V%+B-$[nPkSQ!i", null)) {
                        continue;
                    }
                    fieldInsn.name = this.names.map("f_10074");
                }
            }
        }
        // done is set after one full scan, whether or not any field matched.
        done = true;
        return false;
    }
    
    public FieldRenamer(final NameMapper names) {
        super();
        this.names = names;
    }
}
