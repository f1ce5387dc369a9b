package miteren;

import miteren.launch.ClassFilter;

/**
 * Load filter of the launch loader: the ASM classes the transformers run on are loaded without
 * passing through the transformers.
 */
public class ExclusionFilter2 implements ClassFilter {
	@Override
	public final boolean matches(String name) {
		return name.startsWith("org.objectweb.asm.");
	}
}
