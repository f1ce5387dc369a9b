package miteren;

public class RenderOptions
{
	public boolean hasData;
	public boolean colorChanged;
	public boolean parent;
	public boolean viewportChanged;
	public IntHashSet shader = new IntHashSet();
	public IntHashMap settings = new IntHashMap();
	public boolean debugMode;
	public boolean fancyGraphics;
	
	public RenderOptions()
	{
	}
}
