package miteren;

/**
 * Written from its one reader (Clock.getClassOf): an entry carrying a class.
 */
final class TypeEntry {
	Class type;
}
