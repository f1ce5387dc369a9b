/*
 * Collects one class member's data as constant-pool indices. The constructor interns the name, the
 * descriptor, and the optional signature and constant value. The visit methods then chain
 * annotations, type annotations and attributes onto linked lists that the fields hold.
 */
package miteren;

final class ClassMemberVisitor extends DelegatingVisitor3 {
    public AnnotationBuilder visibleAnnotations;
    public AnnotationBuilder invisibleAnnotations;
    public AnnotationBuilder visibleTypeAnnotations;
    public AnnotationBuilder invisibleTypeAnnotations;
    public AttributeNode attributes;
    public final ConstantPool pool;
    public final int access;
    public final int nameIndex;
    public final int descriptorIndex;
    public int signatureIndex;
    public int valueIndex;

    public ClassMemberVisitor(ConstantPool pool, int access,
                              String name, String descriptor, String signature,
                              Object value) {
        super(458752);

        this.pool = pool;
        this.access = access;
        this.nameIndex = BytecodeUtil.utf8Index(pool, name);
        this.descriptorIndex = BytecodeUtil.utf8Index(pool, descriptor);
        // signatureIndex and valueIndex stay 0 when the signature or the value is absent.
        if (signature != null) {
            this.signatureIndex = BytecodeUtil.utf8Index(pool,
                    signature);
        }
        if (value != null) {
            // The value is interned as a constant item, and only its pool index is kept.
            this.valueIndex = BytecodeUtil.constantItem(pool, value).index;
        }
    }

    @Override
    public AnnotationVisitor visitFieldAnnotation(String descriptor,
                                                  boolean visible) {
        // The current list head is handed to addAnnotation, and the returned builder becomes the
        // new head, so visible and invisible annotations grow as two separate chains. The builder
        // is also returned so the caller can fill in the annotation's elements.
        if (visible) {
            return this.visibleAnnotations = BytecodeUtil.addAnnotation(this.pool, descriptor,
                    this.visibleAnnotations);
        }
        return this.invisibleAnnotations = BytecodeUtil.addAnnotation(this.pool, descriptor,
                this.invisibleAnnotations);
    }

    @Override
    public AnnotationVisitor visitMethod(int typeRef,
                                         TypePath typePath, String descriptor,
                                         boolean visible) {
        // Uses the same head-replacing scheme as plain annotations, except that the target
        // reference and type path are stored along with the descriptor.
        if (visible) {
            return this.visibleTypeAnnotations = BytecodeUtil.addTypeAnnotation(this.pool,
                    typeRef, typePath, descriptor,
                    this.visibleTypeAnnotations);
        }
        return this.invisibleTypeAnnotations = BytecodeUtil.addTypeAnnotation(
                this.pool, typeRef, typePath, descriptor,
                this.invisibleTypeAnnotations);
    }

    @Override
    public void visitAttribute(AttributeNode attribute) {
        // Each attribute is pushed on the front, so the list runs in the reverse of visit order.
        attribute.next = this.attributes;
        this.attributes = attribute;
    }

    @Override
    public void visitEnd() {
    }
}
