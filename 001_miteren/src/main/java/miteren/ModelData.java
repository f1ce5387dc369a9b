package miteren;

public class ModelData
{
	/**
	 * Shared instance; its fields are public and mutable, so writing to it changes it for every
	 * user.
	 */
	public static final ModelData EMPTY = new ModelData();
	/**
	 * Shared zero-length arrays, usable in place of null.
	 */
	public static final PendingBuffer[] EMPTY_ITEMS = new PendingBuffer[0];
	public static final Effect[] EMPTY_EFFECTS = new Effect[0];

	public int color;
	public int amount;
	public PendingBuffer[] items;
	public Effect[] effects;
	public int viewportX;
	public int viewportY;
	public byte changedMask;
	public int viewportWidth;
	public byte shadeModel;
	public float normalX;
	public float normalY;
	public float normalZ;
	public int viewportHeight;
	public float colorRed;
	public float colorGreen;
	public float colorBlue;
	public int[] enabledCaps;
	public float colorAlpha;
	public int[] disabledCaps;
}
