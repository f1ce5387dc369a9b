/*
 * An annotation visitor that passes each visited value first to an AnnotationRecorder and then to
 * its delegate visitor. For nested annotations and arrays it returns a new DelegatingVisitor2 that
 * pairs the delegate's nested visitor with the recorder's nested recorder, so both trees are
 * walked in step. visitEnd goes only to the delegate, not to the recorder.
 */
package miteren;

public final class DelegatingVisitor2 extends AnnotationVisitor
{
    private AnnotationRecorder recorder;

    @Override
    public final void visitEnum(final String name, final String descriptor, final String value) {
        this.recorder.visitEnum(name, descriptor, value);
        super.visitEnum(name, descriptor, value);
    }

    @Override
    public final AnnotationVisitor visitAnnotation(final String name, final String descriptor) {
        final AnnotationRecorder nested = this.recorder.visitAnnotation(name, descriptor);
        return new DelegatingVisitor2(super.visitAnnotation(name, descriptor), nested);
    }

    @Override
    public final void visitEnd() {
        super.visitEnd();
    }

    @Override
    public final void visit(final String name, final Object value) {
        this.recorder.visit(name, value);
        super.visit(name, value);
    }

    @Override
    public final AnnotationVisitor visitArray(final String name) {
        final AnnotationRecorder nested = this.recorder.visitArray(name);
        return new DelegatingVisitor2(super.visitArray(name), nested);
    }

    public DelegatingVisitor2(final AnnotationVisitor delegate, final AnnotationRecorder recorder) {
        // The first argument is passed unchanged to the superclass constructor together with the
        // delegate.
        super(458752, delegate);
        this.recorder = recorder;
    }
}
