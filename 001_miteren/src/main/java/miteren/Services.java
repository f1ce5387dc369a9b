package miteren;

public final class Services {

	public static BlockRenderer backend;
	
	public static NetworkHandler platform;
	
	public static boolean enabled;
	
	public static final LazyState registry;
	
	static {
		registry = new LazyState();
		// Implementations are chosen by reflection once, at class load; any lookup or
		// instantiation failure is rethrown unchecked and fails class initialization.
		try {
			if (RemapHelper.usePrimaryPlatform())
				platform = (NetworkHandler) Class.forName("miteren.eK").newInstance();
			else
				platform = (NetworkHandler) Class.forName("miteren.gC").newInstance();
			if (!AssertionConfig.assertionsDisabled)
				backend = (BlockRenderer) Class.forName("miteren.V").newInstance();
			else
				backend = (BlockRenderer) Class.forName("miteren.cK").newInstance();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
}
