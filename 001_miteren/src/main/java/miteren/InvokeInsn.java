package miteren;

import java.util.Map;

/**
 * A method call instruction. The owner, name and descriptor are kept exactly as given.
 */
public class InvokeInsn extends FlowNode {
  public String name;
  public boolean isInterface;
  public String descriptor;
  public String owner;

  @Override
  public final int size() {
    // Every call instruction reports size 5, whatever its opcode.
    return 5;
  }

  public InvokeInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
    super(opcode);
    this.owner = owner;
    this.name = name;
    this.descriptor = descriptor;
    this.isInterface = isInterface;
  }

  public InvokeInsn(String owner, String name) {
    // The short form uses opcode 182 (INVOKEVIRTUAL), with no descriptor and a non-interface
    // owner.
    this(182, owner, name, null, false);
  }

  @Override
  public final void visit(BaseMethodVisitor visitor) {
    visitor.visitMethodInsn(this.order, this.owner, this.name, this.descriptor, this.isInterface);
    Util.accept(this, visitor);
  }

  @Override
  public final FlowNode resolve(Map nodes) {
    // Builds a new node with the same fields, then copies this node's links onto it through
    // copyLinks.
    return Util.copyLinks(new InvokeInsn(this.order, this.owner, this.name, this.descriptor, this.isInterface), this);
  }
}
