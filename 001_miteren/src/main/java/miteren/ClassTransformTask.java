/*
 * Replaces the contents of a visited class node with a copy of the named class. When accepted, it
 * clears the node's interfaces, outer-class data, annotations, inner classes, fields and methods,
 * and sets its superclass to the configured name. It then replays the named class into the node
 * through a ConstructorInjector. The done flag records a successful run until reset clears it.
 */
package miteren;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

public class ClassTransformTask implements AccessRule {
    public final String className;
    private boolean done;

    public ClassTransformTask(String className) {
        this.className = className;
    }

    // Clears the visited class and refills it from the named class.
    @Override
    public final boolean accept(ClassNode n, MethodNode method) {
        ClassReader classData = BytecodeUtil.openClass(className);
        // When the named class cannot be opened, the node is left untouched and done stays false.
        // accept returns false on this path and on the success path.
        if (classData == null) return false;
        n.superName = className;
        n.interfaces.clear();
        n.sourceFile = null;
        n.sourceDebug = null;
        n.outerClass = null;
        n.outerMethod = null;
        n.outerMethodDesc = null;
        n.visibleAnnotations = null;
        n.invisibleAnnotations = null;
        n.innerClasses.clear();
        n.fields.clear();
        n.methods.clear();
        classData.accept(new ConstructorInjector(this, n), 3);
        done = true;
        return false;
    }

    @Override
    public final void reset() {
        done = false;
    }

    @Override
    public final boolean isDone() {
        return done;
    }
}
