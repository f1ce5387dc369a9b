/*
 * Wraps an ASM ClassVisitor so that class, field and method events still reach the delegate, with
 * side-specific handling added on top.
 */
package miteren;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;

final class ClassVisitorAdapter extends BaseClassVisitor {
    public final String owner;
    private FieldAdapter fieldVisitor;
    private MethodAdapter methodVisitor;

    public ClassVisitorAdapter(String owner, ClassVisitor delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public final boolean test() {
        return false;
    }

    @Override
    public final AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
        AnnotationVisitor visitor = super.visitAnnotation(descriptor, visible);
        // Only visible annotations whose descriptor equals SideInfo.SIDE_ONLY_DESC are wrapped in
        // a SideOnlyVisitor. Every other annotation gets the delegate's visitor unchanged.
        if (visible && descriptor.equals(SideInfo.SIDE_ONLY_DESC)) {
            return new SideOnlyVisitor(this, visitor);
        }

        return visitor;
    }

    @Override
    public final FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
        // One FieldAdapter is created lazily and reused for every field. forwardField re-primes it
        // on each call, which relies on ASM visiting fields one after another rather than
        // interleaved.
        if (this.fieldVisitor == null) {
            this.fieldVisitor = new FieldAdapter(this);
        }

        FieldAdapter.forwardField(this.fieldVisitor, access, name, descriptor, signature, value);
        return this.fieldVisitor;
    }

    @Override
    public final MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
        // The same rule applies to methods: a single MethodAdapter is reused and re-primed through
        // forwardMethod for each visitMethod call.
        if (this.methodVisitor == null) {
            this.methodVisitor = new MethodAdapter(this);
        }

        MethodAdapter.forwardMethod(this.methodVisitor, access, name, descriptor, signature, exceptions);
        return this.methodVisitor;
    }
}
