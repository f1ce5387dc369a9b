/*
 * A mutable three-component double vector whose equality allows a difference below 1e-5 in each
 * component.
 */
package miteren;

public final class Vec3 {
	
    public double x;

    public double y;

    public double z;
    
    public Vec3() {
    }
	
	public Vec3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	static {
		new Vec3(0, 1, 0);
		new Vec3(0, -1, 0);
		new Vec3(0, 0, 0);
	}
	
	private static final double precision = 1e-5;
	
	@Override
	public final boolean equals(Object obj) {
		// instanceof also rejects null.
		if (!(obj instanceof Vec3))
			return false;
		if (obj == this)
			return true;
		Vec3 v3 = (Vec3)obj;
		// Each axis is checked on its own; for example, x values 1.0 and 1.000004 count as equal,
		// but 1.0 and 1.00002 do not.
		if (Math.abs(x - v3.x) < precision && Math.abs(y - v3.y) < precision && Math.abs(z - v3.z) < precision)
			return true;
		return false;
	}

	@Override
	public final String toString() {
		return "v3[ " + x + ", " + y + ", " + z + " ]";
	}
	
}
