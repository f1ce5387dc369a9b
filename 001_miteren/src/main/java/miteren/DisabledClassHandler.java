/*
 * A toggle handler whose accept never returns normally: it throws a RuntimeException naming the
 * class as disabled and ignores the method.
 */
package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

class DisabledClassHandler extends ToggleBase {
    public DisabledClassHandler() {}

    @Override
    public final boolean accept(ClassNode classNode, MethodNode input) {
        throw new RuntimeException(new StringBuilder().append("class ").append(classNode.name).append(" disabled").toString());
    }
}
