/*
 * Decides per class whether to remap it, and wraps an ASM ClassVisitor for it.
 */
package miteren;

import miteren.launch.ClassSource;

import org.objectweb.asm.ClassVisitor;

public interface NameMapper
{
	boolean shouldRemap(String className, ClassSource loader, boolean flag);
	
	ClassVisitor wrapVisitor(String className, ClassVisitor visitor);
}
