/*
 * Holds two fixed ints, x and y; the public constructor's byte argument is not stored.
 */
package miteren;

public final class GridPosition {

	public final int x;
	public final int y;

	private GridPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	public GridPosition(final int x, final int y, final byte marker) {
		this(x, y);
	}
}
