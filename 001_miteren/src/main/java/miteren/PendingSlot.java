/*
 * Mutable record of a center X and Z, a short radius, an owner object and a forced flag; dirty
 * starts false.
 */
package miteren;

final class PendingSlot
{
	public int centerX;
	public int centerZ;
	public short radius;
	public boolean dirty;
	public Object owner;
	public boolean forced;

	public PendingSlot(int centerX, int centerZ, short radius, Object owner, boolean forced)
	{
		super();

		this.centerX = centerX;
		this.centerZ = centerZ;
		this.radius = radius;
		this.dirty = false;
		this.owner = owner;
		this.forced = forced;
	}
}
