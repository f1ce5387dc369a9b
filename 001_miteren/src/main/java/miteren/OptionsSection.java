package miteren;

/**
 * Section "options".
 */
public class OptionsSection {
	@ConfigKey("enabled")
	public boolean enabled;
}
