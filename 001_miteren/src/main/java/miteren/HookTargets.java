package miteren;

/**
 * The static hooks ReflectionRewriter calls instead of Class.getDeclaredField/getDeclaredMethod,
 * as "owner/name".
 */
final class HookTargets {
	static final String GET_DECLARED_FIELD = "miteren/PluginLoader/findField";
	static final String GET_DECLARED_METHOD = "miteren/PluginLoader/findMethod";

	private HookTargets() {
	}
}
