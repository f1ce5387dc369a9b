package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/** Access rule checked against the methods of a class. */
interface AccessRule {

	/**
	 * Called once per method of owner. isDone and reset expose the rule's state between calls.
	 */
	boolean accept(ClassNode owner, final MethodNode method);

	boolean isDone();

	void reset();
}
