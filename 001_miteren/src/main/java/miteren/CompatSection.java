package miteren;

/**
 * Section "compat".
 */
public class CompatSection {
	@ConfigKey("optiFine")
	public boolean optiFine;
}
