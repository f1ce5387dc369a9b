package miteren;

/**
 * Both instances are created once at class load and shared by all callers.
 */
public final class SharedSingletons
{
	public static final PrimaryObject primary = new PrimaryObject();
	public static final Vec3 secondary = new Vec3();
}
