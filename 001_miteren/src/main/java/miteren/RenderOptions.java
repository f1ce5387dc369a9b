package miteren;

public class RenderOptions
{
	public boolean enabled;
	public boolean cullFaces;
	public boolean smoothLighting;
	public boolean visible;
	public IntHashSet shader;
	public IntHashMap settings;
	public boolean debugMode;
	public boolean fancyGraphics;
	
	public RenderOptions()
	{
	}
}
