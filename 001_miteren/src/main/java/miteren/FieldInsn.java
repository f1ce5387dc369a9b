package miteren;

import java.util.Map;

/**
 * Field access instruction holding the opcode, owning class, field name and field descriptor.
 */
public class FieldInsn extends FlowNode {
    
    @Override
    public final FlowNode resolve(Map mapping) {
        // The copy keeps the opcode, owner, name and descriptor; the mapping argument is not used.
        return Helpers.copyMetadata(new FieldInsn(this.order, this.owner, this.name, this.desc), this);
    }
    
    @Override
    public final int size() {
        return 4;
    }
    
    @Override
    public final void visit(BaseMethodVisitor visitor) {
        visitor.visitFieldInsn(this.order, this.owner, this.name, this.desc);
        Helpers.visitMetadata(this, visitor);
    }
    
    public FieldInsn(int order, String owner, String name, String desc) {
        super(order);
        this.owner = owner;
        this.name = name;
        this.desc = desc;
    }
    
    public String owner;
    public String name;
    public String desc;
}
