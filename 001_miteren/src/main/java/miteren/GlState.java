/*
 * Holds per-target bindings, an s, t, r, q coordinate, a coordinate array pointer described by
 * buffer, position, size, type, stride and array buffer, a set of enabled capability ids and a
 * Matrix4. The copy constructor duplicates another state field by field.
 */
package miteren;

import java.nio.Buffer;

public class GlState
{
	public int texture1D = 0;
	public int texture2D = 0;
	public int texture3D = 0;
	public int cubeMap = 0;
	public float s = 0F;
	public float t = 0F;
	public float r = 0F;
	public float q = 1F;
	public Buffer coordBuffer;
	public int coordPosition;
	public byte coordSize;
	public byte coordType;
	public int coordStride;
	public int coordArrayBuffer = 0;
	public final IntHashSet enabledCaps;
	public final Matrix4 matrixStack;

	/**
	 * copy must not be null; clone controls only whether matrixStack is duplicated.
	 */
	public GlState(GlState copy, boolean clone)
	{
		super();

		// With clone false, both states share one Matrix4 and changes show in both. The enabledCaps
		// is always copied.
		this.matrixStack = clone ? new Matrix4(copy.matrixStack) : copy.matrixStack;
		this.enabledCaps = new IntHashSet(copy.enabledCaps);

		this.texture1D = copy.texture1D;
		this.texture2D = copy.texture2D;
		this.texture3D = copy.texture3D;
		this.cubeMap = copy.cubeMap;
		this.s = copy.s;
		this.t = copy.t;
		this.r = copy.r;
		this.q = copy.q;

		// The coordBuffer reference is shared, not copied.
		this.coordBuffer = copy.coordBuffer;
		this.coordPosition = copy.coordPosition;
		this.coordSize = copy.coordSize;
		this.coordType = copy.coordType;
		this.coordStride = copy.coordStride;

		this.coordArrayBuffer = copy.coordArrayBuffer;
	}

	/**
	 * Other fields keep their initializers: every binding and s, t, r start at 0, q at 1, and
	 * coordBuffer stays null.
	 */
	public GlState()
	{
		super();

		this.matrixStack = new Matrix4(5890, 10);
		this.enabledCaps = new IntHashSet();
	}
}
