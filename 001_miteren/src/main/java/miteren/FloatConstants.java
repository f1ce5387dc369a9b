package miteren;

/** Container for static fields. */
public final class FloatConstants {

	/**
	 * Built once at class load. The array is shared and mutable, so any write is seen by every
	 * user.
	 */
	public static final float[] IDENTITY_VALUES = Constants2.createFloatArray();
}
