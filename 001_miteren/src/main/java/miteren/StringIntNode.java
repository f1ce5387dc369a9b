/*
 * Flow node holding a string and an int that it replays to a BaseMethodVisitor as a
 * visitMultiANewArrayInsn call, followed by BytecodeUtil.accept. Its size is a fixed 13, and
 * resolve ignores the map and returns a fresh copy whose links are copied by
 * BytecodeUtil.copyLinks.
 */
package miteren;

import java.util.Map;

public class StringIntNode extends FlowNode {
    public String text;
    public int number;

    public StringIntNode(String text, int number) {
        super(197);
        this.text = text;
        this.number = number;
    }

    @Override
    public final int size() {
        return 13;
    }

    @Override
    public final FlowNode resolve(Map map) {
        return BytecodeUtil.copyLinks(new StringIntNode(this.text, this.number), this);
    }

    @Override
    public final void visit(BaseMethodVisitor visitor) {
        visitor.visitMultiANewArrayInsn(this.text, this.number);
        BytecodeUtil.accept(this, visitor);
    }
}
