package miteren;

import miteren.launch.ClassLoaderRef;

/**
 * Class transform hook: a filter on class name and loader, and a transform of a ClassBuilder.
 */
public interface ParamVisitor
{
    boolean transform(final String name, final ClassBuilder classBuilder);
    
    boolean shouldTransform(final String name, final ClassLoaderRef loader, final boolean flag);
}
