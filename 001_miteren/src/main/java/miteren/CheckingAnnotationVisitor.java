/*
 * Wraps an AnnotationVisitor and checks each call before forwarding it. Nothing may arrive after
 * visitEnd, names must pass BytecodeUtil.checkName, descriptors must pass checkDescriptor, and
 * values must be of an accepted type. The visitors returned for nested arrays and annotations are
 * wrapped in new checkers, so the whole annotation tree is checked.
 */
package miteren;

public class CheckingAnnotationVisitor extends AnnotationVisitor
{
    public boolean visitedEnd;
    /**
     * False only for children made by visitArray; the one-argument constructor, which
     * visitAnnotation also uses, passes true.
     */
    public final boolean topLevel;

    @Override
    public final void visitEnum(String name, String desc, String value)
    {
        BytecodeUtil.checkNotEnded(this);
        BytecodeUtil.checkName(this, name);
        BytecodeUtil.checkDescriptor(49, desc);
        // Only a null enum value is rejected here; name and descriptor have already been checked.
        if (value == null) throw new IllegalArgumentException("Invalid enum value");

        super.visitEnum(name, desc, value);
    }

    @Override
    public final void visit(String name, Object value)
    {
        BytecodeUtil.checkNotEnded(this);
        BytecodeUtil.checkName(this, name);

        // A null value fails every instanceof test and is rejected. The accepted types are the
        // boxed primitives, String, TypeSort and the eight primitive array types.
        if (
                (!(value instanceof Byte)) && (!(value instanceof Boolean)) && (!(value instanceof Character)) && (!(value instanceof Short)) &&
                        (!(value instanceof Integer)) && (!(value instanceof Long)) && (!(value instanceof Float)) && (!(value instanceof Double)) &&
                        (!(value instanceof String)) && (!(value instanceof TypeSort)) && (!(value instanceof byte[])) && (!(value instanceof boolean[])) &&
                        (!(value instanceof char[])) && (!(value instanceof short[])) && (!(value instanceof int[])) && (!(value instanceof long[])) &&
                        (!(value instanceof float[])) && (!(value instanceof double[]))
                )
        {
            throw new IllegalArgumentException("Invalid annotation value");
        }

        // TypeSort values pass the type check above but are rejected when sortOf returns 11.
        if ((value instanceof TypeSort) && (BytecodeUtil.sortOf((TypeSort) value) == 11))
        {
            throw new IllegalArgumentException("Invalid annotation value");
        }

        super.visit(name, value);
    }

    public CheckingAnnotationVisitor(AnnotationVisitor av, boolean topLevel)
    {
        super(458752, av);
        this.topLevel = topLevel;
    }

    @Override
    public final AnnotationVisitor visitArray(String name)
    {
        BytecodeUtil.checkNotEnded(this);
        BytecodeUtil.checkName(this, name);

        return new CheckingAnnotationVisitor(super.visitArray(name), false);
    }

    @Override
    public final void visitEnd()
    {
        // Checked before the flag is set, so a second visitEnd throws.
        BytecodeUtil.checkNotEnded(this);

        this.visitedEnd = true;

        super.visitEnd();
    }

    public CheckingAnnotationVisitor(AnnotationVisitor av)
    {
        this(av, true);
    }

    @Override
    public final AnnotationVisitor visitAnnotation(String name, String desc)
    {
        BytecodeUtil.checkNotEnded(this);
        BytecodeUtil.checkName(this, name);
        BytecodeUtil.checkDescriptor(49, desc);

        return new CheckingAnnotationVisitor(super.visitAnnotation(name, desc));
    }
}
