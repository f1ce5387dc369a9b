package miteren;

/**
 * Section "lighting".
 */
public class LightingSection {
	@ConfigKey("maxLevel")
	public int maxLevel;
}
