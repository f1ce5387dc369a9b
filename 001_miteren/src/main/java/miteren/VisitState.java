/*
 * Records, for one label, a visited flag per position and the jump instructions collected so far,
 * starting with the instruction passed to the first constructor.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;

final class VisitState {
    public final LabelNode node;
    public final boolean[] visited;
    public final List entries;

    public VisitState(LabelNode node, int findLength, JumpInsnNode instance) {
        this.node = node;
        visited = new boolean[findLength];
        entries = new ArrayList();
        entries.add(instance);
    }

    /* copy constructor */
    public VisitState(VisitState other) {
        node = other.node;
        // The copy gets its own flag array and its own entries list, so changes to the copy leave
        // the original alone. Both lists still refer to the same JumpInsnNode objects.
        visited = new boolean[other.visited.length];
        entries = new ArrayList(other.entries);
        System.arraycopy(other.visited, 0, visited, 0, other.visited.length);
    }
}
