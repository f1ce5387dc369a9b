/*
 * A labelled tree node with an entry list and a child list. Equality and hashing look only at
 * entries and children, not at label, level or tag.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
	public int level;
	public String tag;
	public final String label;
	public final List entries = new ArrayList();
	public final List children = new ArrayList();

	public String toString() {
		return "["+label+"]";
	}

	public boolean equals(Object o) {
		// The class must match exactly, so a subclass instance never equals a TreeNode.
		if (o != null && o.getClass() == TreeNode.class) {
			TreeNode v = (TreeNode)o;

			// Sizes are compared first as a cheap early exit, and the children lists compare
			// through each child's own equals.
			if (!(entries.size() != v.entries.size() || children.size() != v.children.size() || !entries.equals(v.entries))) {
				return children.equals(v.children);
			}
		}

		return false;
	}

	public int hashCode() {
		return 31 * entries.hashCode() + children.hashCode();
	}

	public TreeNode(String n) {
		label = n;
	}

	public TreeNode() {
		label = null;
	}
}
