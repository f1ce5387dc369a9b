/*
 * Fixed set of labelled tags that Launcher attaches to each class path URL it registers with the
 * TransformingClassLoader. Instances are compared by identity, as ForgeSourceRemapper does with
 * ==, and print as their label.
 */
package miteren.launch;

public final class ClassSource {
    public static final ClassSource MC    = new ClassSource("mc");
    public static final ClassSource FC    = new ClassSource("fc");
    public static final ClassSource FORGE = new ClassSource("forge");

    public static final ClassSource LIBRARY = new ClassSource("library");
    public static final ClassSource RUNTIME = new ClassSource("runtime");
    public static final ClassSource MISSING = new ClassSource("missing");
    public static final ClassSource MISC    = new ClassSource("misc");

    private String label;

    private ClassSource(String label) {
        this.label = label;
    }

    public final String toString() {
        return label;
    }
}
