/*
 * Flow node holding a constant, created with node kind 18, that it emits as an LDC instruction.
 */
package miteren;

import java.util.Map;

public class ObjectConstant extends FlowNode {

    public Object value;

    public ObjectConstant(Object value) {
        super(18);
        this.value = value;
    }

    @Override
    public final FlowNode resolve(Map map) {
        // Ignores the map, returning a fresh node with the same value and this node's annotations
        // copied over.
        return Util.cloneAnnotations(new ObjectConstant(this.value), this);
    }

    @Override
    public final void visit(BaseMethodVisitor v) {
        v.visitLdcInsn(this.value);
        Util.acceptAnnotations(this, v);
    }

    @Override
    public final int size() {
        return 9;
    }

}
