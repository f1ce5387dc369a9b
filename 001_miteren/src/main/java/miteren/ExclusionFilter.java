package miteren;

import miteren.launch.ClassSource;

import java.util.Iterator;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Excludes a specific class and removes excluded methods and fields from classes.
 */
@SuppressWarnings("unchecked")
public class ExclusionFilter implements ParamVisitor {
	/**
	 * Checks if the given class should be excluded from processing.
	 *
	 * @param qualifiedName The class name in dot-delimited format (eg.
	 * {@code "java.lang.String"}).
	 * @param loader The classloader the class is being loaded in.
	 * @param bytesProvided {@code true} if the class data is available.
	 */
	@Override
	public final boolean shouldTransform(String qualifiedName, ClassSource loader, boolean bytesProvided) {
		// Only the restricted loader has a class to drop. Every other loader keeps all classes,
		// whether or not bytes are provided.
		if (loader == ClassSource.FC) {
			if (qualifiedName.equals("miteren.gP")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Filters out excluded methods and fields from the given class builder.
	 *
	 * @param qualifiedInternalName The internal name of the class in dot-delimited format.
	 * @param builder The builder used to assemble the class.
	 * @return {@code true} if anything was removed.
	 */
	@Override
	public final boolean transform(String qualifiedInternalName, ClassNode builder) {
		boolean excluded = false;

		// Members are removed through the iterator so the lists can shrink mid-loop. Both loops
		// run to the end, so every excluded method and field goes, not just the first.
		for (Iterator iterator = builder.methods.iterator(); iterator.hasNext();) {
			if (BytecodeUtil.isExcluded(((MethodNode) iterator.next()).invisibleAnnotations)) {
				iterator.remove();
				excluded = true;
			}
		}

		for (Iterator iterator = builder.fields.iterator(); iterator.hasNext();) {
			if (BytecodeUtil.isExcluded(((FieldNode) iterator.next()).invisibleAnnotations)) {
				iterator.remove();
				excluded = true;
			}
		}

		// True if at least one method or field was removed.
		return excluded;
	}
}
