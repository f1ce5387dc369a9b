/*
 * Starts a six-slot int array holding initial at slot 0, with count 1.
 */
package miteren;

public class IntVector
{
	public int[] values;
	public final int initial;
	public int count = 1;

	public IntVector(int initial)
	{
		super();

		this.values = new int[]{initial, 0, 0, 0, 0, 0};
		this.initial = initial;
	}
}
