/*
 * Mutable change flags plus an int set of changed capabilities and an int map of texture-unit
 * changes.
 */
package miteren;

public class RenderOptions
{
	public boolean shadeModelChanged;
	public boolean colorChanged;
	public boolean normalChanged;
	public boolean viewportChanged;
	public IntHashSet changedCaps = new IntHashSet();
	public IntHashMap textureUnitChanges = new IntHashMap();
	public boolean debugMode;
	public boolean fancyGraphics;
	
	public RenderOptions()
	{
	}
}
