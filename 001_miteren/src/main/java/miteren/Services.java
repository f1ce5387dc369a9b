/*
 * Chooses the platform and renderer implementations once, when the class loads, by creating them
 * by reflection: the client check picks the platform class and Forge detection picks the renderer.
 * lifecycle refers to the same instance as platform.
 */
package miteren;

public final class Services {

	public static BlockRenderer backend;
	
	public static Platform platform;
	
	public static Platform lifecycle;
	
	public static boolean enabled;
	
	public static final LazyState registry;
	
	static {
		registry = new LazyState();
		try {
			if (BytecodeUtil.isClient())
				platform = (Platform) Class.forName("miteren.ClientProxy").newInstance();
			else
				platform = (Platform) Class.forName("miteren.FcNetworkHandler").newInstance();
			lifecycle = platform;
			if (!AssertionConfig.forgeDetected)
				backend = (BlockRenderer) Class.forName("miteren.BlockBehaviourImpl").newInstance();
			else
				backend = (BlockRenderer) Class.forName("miteren.ForgeWorldAdapter").newInstance();
		}
		catch (Exception e) {
			// A missing class or a failed constructor is rethrown unchecked, so initializing
			// Services fails instead of going on.
			throw new RuntimeException(e);
		}
	}
	
}
