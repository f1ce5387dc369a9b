package miteren;

import java.nio.Buffer;

public class GlState
{
	public int params = 0;
	public int vertexCount = 0;
	public int primitiveCount = 0;
	public int order = 0;
	public float translateX = 0F;
	public float translateY = 0F;
	public float alpha = 0F;
	public float scale = 1F;
	public Buffer buffer;
	public int offset;
	public byte format;
	public byte mode;
	public int index;
	public int blendMode = 0;
	public final TransformState transform;
	public final Matrix4 matrixStack;

	public GlState(GlState copy, boolean clone)
	{
		super();

		// With clone false, both states share one Matrix4 and changes show in both. The transform
		// is always copied.
		this.matrixStack = clone ? new Matrix4(copy.matrixStack) : copy.matrixStack;
		this.transform = new TransformState(copy.transform);

		this.params = copy.params;
		this.vertexCount = copy.vertexCount;
		this.primitiveCount = copy.primitiveCount;
		this.order = copy.order;
		this.translateX = copy.translateX;
		this.translateY = copy.translateY;
		this.alpha = copy.alpha;
		this.scale = copy.scale;

		// The buffer reference is shared, not copied.
		this.buffer = copy.buffer;
		this.offset = copy.offset;
		this.format = copy.format;
		this.mode = copy.mode;
		this.index = copy.index;

		this.blendMode = copy.blendMode;
	}

	public GlState()
	{
		super();

		this.matrixStack = new Matrix4(5890, 10);
		this.transform = new TransformState();
	}
}
