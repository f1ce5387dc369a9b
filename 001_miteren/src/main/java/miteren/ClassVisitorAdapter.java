package miteren;

final class ClassVisitorAdapter extends BaseClassVisitor {
    public final String owner;
    private FieldAdapter fieldVisitor;
    private MethodAdapter methodVisitor;

    public ClassVisitorAdapter(String owner, ClassVisitor delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public final boolean shouldSkip() {
        return false;
    }

    @Override
    public final AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
        AnnotationVisitor visitor = super.visitAnnotation(descriptor, visible);
        // Only runtime-visible annotations matching sideOnlyDescriptor get wrapped. The wrapper is
        // built around the visitor that super returned.
        if (visible && descriptor.equals(FieldAdapter.sideOnlyDescriptor())) {
            return new SideOnlyVisitor(this, visitor);
        }

        return visitor;
    }

    @Override
    public final DelegatingVisitor3 visitField(int access, String name, String descriptor, String signature, Object value) {
        // One FieldAdapter is created lazily and returned for every field. A caller must finish
        // with one field's visitor before visiting the next field.
        if (this.fieldVisitor == null) {
            this.fieldVisitor = new FieldAdapter(this);
        }

        FieldAdapter.forwardField(this.fieldVisitor, access, name, descriptor, signature, value);
        return this.fieldVisitor;
    }

    @Override
    public final BaseMethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
        // Same sharing as for fields: one MethodAdapter serves every method in turn.
        if (this.methodVisitor == null) {
            this.methodVisitor = new MethodAdapter(this);
        }

        FieldAdapter.forwardMethod(this.methodVisitor, access, name, descriptor, signature, exceptions);
        return this.methodVisitor;
    }
}
