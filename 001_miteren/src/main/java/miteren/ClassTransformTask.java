package miteren;

public class ClassTransformTask implements Traversal {
    public final String className;
    private boolean done;

    public ClassTransformTask(String className) {
        this.className = className;
    }

    // Clears the visited class and refills it from the named class.
    @Override
    public final boolean post(ClassBuilder n, MethodNode method) {
        ClassFileReader classData = BytecodeUtil.openClass(className);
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
        BytecodeUtil.acceptClass(classData, new ConstructorInjector(this, n), 3);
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
