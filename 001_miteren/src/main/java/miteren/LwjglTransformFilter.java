package miteren;

import miteren.launch.ClassSource;

import org.objectweb.asm.tree.ClassNode;

/**
 * The transform group's slot for the LWJGL call rewrites. Which calls it rewrites is not known, so
 * it selects no class.
 */
public class LwjglTransformFilter implements ParamVisitor {
	@Override
	public final boolean shouldTransform(String name, ClassSource loader, boolean transformed) {
		return false;
	}

	@Override
	public final boolean transform(String name, ClassNode classNode) {
		return false;
	}
}
