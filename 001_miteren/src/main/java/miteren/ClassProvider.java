package miteren;

/**
 * Supplies ClassInfo by name; clearCache drops any cached results.
 */
interface ClassProvider {
	ClassInfo loadClass(String name, boolean checkOnly);

	void clearCache();
}
