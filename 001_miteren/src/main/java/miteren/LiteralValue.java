package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.VarInsnNode;

class LiteralValue implements Described
{
    private String stringValue;
    private int numericValue;
    
    public LiteralValue(final int numericValue, final String stringValue) {
        super();
        this.numericValue = numericValue;
        this.stringValue = stringValue;
    }
    
    /**
     * Returns a new buffer holding one load of local numericValue; stringValue, a type descriptor,
     * picks the load opcode (21 is ILOAD).
     */
    @Override
    public final InsnList createInstructions() {
        final InsnList buffer;
        (buffer = new InsnList()).add(new VarInsnNode(Type.getType(this.stringValue).getOpcode(Opcodes.ILOAD), this.numericValue));
        return buffer;
    }
    
    @Override
    public final String describe() {
        return this.stringValue;
    }
}
