/*
 * Holds per-instance counters, two slot handles made once in the constructor, and a weight array
 * one shorter than GraphicsConstants.lightBufferSize. It also has three shared 96-float arrays,
 * each registered with Constants2.registerBuffer under indices 0 to 2 when the class initializes.
 */
package miteren;

final class BufferState {
	public BufferState() {
		this.firstHandle = new BufferSlot();
		this.secondHandle = new BufferSlot();
	}

	public int count;
	public byte flags = 0;
	public byte mode = 0;
	public final BufferSlot firstHandle;
	public final BufferSlot secondHandle;
	public final float[] weights = new float[GraphicsConstants.lightBufferSize-1];

	/**
	 * The assignment inside the argument sets buffer0 before registration, so the array and its
	 * handle are set together; the next two lines do the same for their arrays.
	 */
	public static final long buffer0Handle = Constants2.registerBuffer(0, buffer0 = new float[96]);
	public static final long buffer1Handle = Constants2.registerBuffer(1, buffer1 = new float[96]);
	public static final long buffer2Handle = Constants2.registerBuffer(2, buffer2 = new float[96]);
	public static final float[] buffer0;
	public static final float[] buffer1;
	public static final float[] buffer2;
	static final boolean assertionsOff = !BufferState.class.desiredAssertionStatus();
}
