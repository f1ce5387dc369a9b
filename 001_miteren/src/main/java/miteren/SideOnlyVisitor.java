/*
 * Checks each enum value of an annotation against SideInfo.SIDE_NAME: a mismatch throws a
 * RuntimeException naming the class and both sides, while a match is forwarded to the wrapped
 * visitor.
 */
package miteren;

import org.objectweb.asm.AnnotationVisitor;

final class SideOnlyVisitor extends AnnotationVisitor {
    private ClassVisitorAdapter side;

    @Override
    public final void visitEnum(String name, String descriptor, String value) {
        if (!value.equals(SideInfo.SIDE_NAME))
            throw new RuntimeException(String.format("Trying to load class %s with @SideOnly(Side.%s) on the wrong side (%s)", new Object[]{this.side.owner, value, SideInfo.SIDE_NAME}));
        super.visitEnum(name, descriptor, value);
    }

    public SideOnlyVisitor(ClassVisitorAdapter side, AnnotationVisitor visitor) {
        super(393216, visitor);
        this.side = side;
    }
}
