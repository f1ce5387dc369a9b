package miteren;

/**
 * Section "client".
 */
public class ClientSection {
	@ConfigKey("maxRenderDistance")
	public int maxRenderDistance;
}
