/*
 * Abstract node in a flow graph, linked to a parent, predecessors and successors; index is -1
 * until assigned.
 */
package miteren;

import java.util.List;
import java.util.Map;

public abstract class FlowNode {
  public FlowNode parent;
  public int order;
  public int index;
  public List predecessors;
  public FlowNode successor;
  public List successors;

  public abstract void visit(BaseMethodVisitor visitor);

  public FlowNode(int order) {
    this.order = order;
    this.index = -1;
  }

  public abstract int size();

  public abstract FlowNode resolve(Map nodes);
}
