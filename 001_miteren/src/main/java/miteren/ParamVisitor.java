/*
 * Class transformer hook: shouldTransform decides from the name, a ClassSource and a flag, and
 * transform edits a ClassNode.
 */
package miteren;

import miteren.launch.ClassSource;

import org.objectweb.asm.tree.ClassNode;

public interface ParamVisitor
{
    boolean transform(final String name, final ClassNode classBuilder);
    
    boolean shouldTransform(final String name, final ClassSource loader, final boolean flag);
}
