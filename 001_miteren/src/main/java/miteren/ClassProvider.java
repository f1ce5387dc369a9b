package miteren;

import org.objectweb.asm.tree.ClassNode;

/**
 * Supplies ClassNode by name; clearCache drops any cached results.
 */
interface ClassProvider {
	ClassNode loadClass(String name, boolean checkOnly);

	void clearCache();
}
