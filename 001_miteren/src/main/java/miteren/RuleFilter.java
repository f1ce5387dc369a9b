/*
 * An AccessRule that strips from a class the first field that BytecodeUtil.matchesMember pairs
 * with this rule's name and value. accept always returns false; whether a field was removed is
 * reported through isDone, which stays true from then until reset.
 */
package miteren;

import java.util.Iterator;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;

class RuleFilter implements AccessRule {
	
	private String name;
	
	private String value;
	
	private boolean matched;
	
	public RuleFilter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return "rf " + name + " " + value;
	}

	@Override
	public final boolean accept(ClassNode cn, MethodNode mn) {
		// The explicit iterator allows removal during the scan, and returning at the first match
		// removes at most one field per call.
		for (Iterator it = cn.fields.iterator(); it.hasNext();) {
			FieldNode f = (FieldNode)it.next();
			if (BytecodeUtil.matchesMember(cn.name, f.name, f.desc, name, value)) {
				it.remove();
				matched = true;
				return false;
			}
		}
		return false;
	}

	@Override
	public final void reset() {
		matched = false;
	}

	@Override
	public final boolean isDone() {
		return matched;
	}
	
}
