/*
 * Mutable set of doubles (x, y, z, offset, pitch, yaw, roll, scale, and weight starting at 1.0)
 * with a shared DEFAULT instance and POOL.
 */
package miteren;

public final class Vector3 {

	public static volatile Vector3 DEFAULT = new Vector3();
	public static final Vector3[] POOL;
	public static int count;

	public double weight = 1.0D;

	static {
		POOL = Constants2.createVectorPool();
		count = 0;
	}

	public double x, y, z;

	public double offset;

	public double pitch, yaw, roll;

	public double scale;
}
