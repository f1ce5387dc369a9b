package miteren;

/**
 * What a display list changed on one texture unit: which of its bindings (1D, 2D, 3D, cube map),
 * whether its current texture coordinates, and which of its caps.
 */
public final class StateFlags
{
	public boolean texture1D;
	public boolean texture2D;
	public boolean texture3D;
	public boolean cubeMap;
	public boolean texCoords;
	public final IntHashSet caps = new IntHashSet();
}
