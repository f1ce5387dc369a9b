/*
 * Renames matched field references inside one method. Each field instruction is tested against
 * three fixed patterns, and a match gets the name that NameTranslator returns for the paired key.
 * Non-field instructions are passed over.
 */
package miteren;

import java.util.Iterator;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.MethodNode;

class FieldRenamer extends ToggleBase
{
    /**
     * Supplies the replacement names; it is set once by the constructor.
     */
    private NameTranslator names;
    
    @Override
    public final boolean accept(final ClassNode classBuilder, final MethodNode methodNode) {
        final Iterator<AbstractInsnNode> iterator = methodNode.instructions.iterator();
        while (iterator.hasNext()) {
            final AbstractInsnNode flowNode = iterator.next();
            // Only the name of a field instruction is replaced, owner and descriptor
            // stay, and the first matching pattern wins.
            if (flowNode.getType() == AbstractInsnNode.FIELD_INSN) {
                final FieldInsnNode fieldInsn = (FieldInsnNode)flowNode;
                if (BytecodeUtil.matchesField(fieldInsn, "%a@9MENY85a>qX]$iYJiCp+2'ME3:@(B^$.(LE)`", null)) {
                    fieldInsn.name = this.names.translate("f_11174");
                }
                else if (BytecodeUtil.matchesField(fieldInsn, "EdA&V.*:e%9+RH<%Hmu'c`IK>N+@fZ't%Vb$S?IK", null)) {
                    fieldInsn.name = this.names.translate("f_612");
                }
                else {
                    if (!BytecodeUtil.matchesField(fieldInsn, "=O(P>$Nt7Jo]*.4U%61'J5wl?1V%+B-$[nPkSQ!i", null)) {
                        // A field instruction that matches none of the patterns is left unchanged.
                        continue;
                    }
                    fieldInsn.name = this.names.translate("f_10074");
                }
            }
        }
        // The inherited flag is set after every pass, even when nothing matched, and accept always
        // returns false.
        flag = true;
        return false;
    }
    
    public FieldRenamer(final NameTranslator names) {
        super();
        this.names = names;
    }
}
