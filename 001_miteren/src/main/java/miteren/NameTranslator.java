package miteren;

/**
 * Gives the runtime name for a name.
 */
interface NameTranslator {
	String translate(String name);
}
