/*
 * Enumerates two boundary constants, Beginning and End, and keeps a private array holding both.
 */
package miteren;

enum Boundary {
	Beginning,
	End;

	private static Boundary[] VALUES = new Boundary[] { Beginning, End };
}
