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
	public int level;
	public int lightLevel;
	public byte tier;
	public int duration;
	public byte type;
	public float posX;
	public float posY;
	public float posZ;
	public int slot;
	public float scaleX;
	public float speed;
	public float rotation;
	public int[] indices;
	public float radius;
	public int[] extra;
}
