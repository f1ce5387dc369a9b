package miteren;

/**
 * Section "font".
 */
public class FontSection {
	@ConfigKey("highResolution")
	public boolean highResolution;
}
