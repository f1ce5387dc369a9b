package miteren;

/**
 * What a display list changed on one texture unit: which of its bindings (1D, 2D, 3D, cube map),
 * whether its current texture coordinates, and which of its caps.
 */
public final class StateFlags
{
	public boolean enabled;
	public boolean hasData;
	public boolean needsUpdate;
	public boolean pinned;
	public boolean visible;
	public final IntHashSet caps = new IntHashSet();
}
