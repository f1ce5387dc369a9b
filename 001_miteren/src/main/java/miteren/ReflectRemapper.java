/*
 * An ASM Remapper that renames four java.lang.reflect types to miteren replacements, in
 * internal-name form, and returns every other name unchanged. Because Remapper's descriptor and
 * signature mapping call map for object types, references to these types inside descriptors are
 * rewritten as well.
 */
package miteren;

import org.objectweb.asm.commons.Remapper;

class ReflectRemapper extends Remapper {
    private ReflectionRewriter delegate;

    public ReflectRemapper(ReflectionRewriter delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final String map(String name) {
        switch (name) {
            case "java/lang/reflect/AccessibleObject": {
                return "miteren/AccessibleHandle";
            }
            case "java/lang/reflect/Executable": {
                return "miteren/MethodWrapper";
            }
            case "java/lang/reflect/Field": {
                return "miteren/TransformerFieldAccessor";
            }
            case "java/lang/reflect/Method": {
                return "miteren/MethodInvoker";
            }
        }
        return name;
    }
}
