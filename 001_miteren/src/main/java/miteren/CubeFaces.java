package miteren;

/** Holds up to six cube faces and their count. */
final class CubeFaces {

	/**
	 * Room for six faces; count tracks how many are filled.
	 */
	public AttributeNode[] faces = new AttributeNode[6];
	public int count;

	public CubeFaces() {}
}
