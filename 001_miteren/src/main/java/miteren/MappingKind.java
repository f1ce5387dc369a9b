/*
 * Seven constants, UNKNOWN through ERROR, with a private static copy of values().
 */
package miteren;

public enum MappingKind
{
	UNKNOWN,
	PLAIN,
	FORGE,
	BLOCKSTATE,
	ALIAS,
	MISSING,
	ERROR;

	private static MappingKind[] ALL_KINDS = MappingKind.values();
}
