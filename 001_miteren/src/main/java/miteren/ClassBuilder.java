/*
 * Records a class visitor event stream into public fields and lists instead of writing output, so
 * the class can be inspected or edited afterwards. Simple events overwrite scalar fields, while
 * fields and methods become FieldInfo and MethodNode objects that are appended and also returned,
 * so the caller keeps visiting into them. Annotation, type-annotation, attribute and nest-member
 * lists stay null until first use; interfaces, inner classes, fields and methods start as empty
 * lists.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class ClassBuilder extends ClassVisitor {

    public int version;
    public int access;
    public String className;
    public String signature;
    public String superName;
    public List interfaces = new ArrayList();
    public String sourceFile;
    public String sourceDebug;
    public String debugExtension;
    public String enclosingOwner;
    public String enclosingName;
    /**
     * Null until the first annotation of that kind arrives, so readers must check before
     * iterating.
     */
    public List visibleAnnotations;
    public List invisibleAnnotations;
    public List visibleTypeAnnotations;
    public List invisibleTypeAnnotations;
    public List attributes;
    public List innerClasses = new ArrayList();
    public List nestMembers;
    public String nestHost;
    public List fields = new ArrayList();
    public List methods = new ArrayList();
    public AnnotationCollector enclosingMethod;

    @Override
    public final void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
        this.version = version;
        this.access = access;
        this.className = name;
        this.signature = signature;
        this.superName = superName;
        // Replaces the initial empty list with whatever BytecodeUtil.asList builds from the array.
        this.interfaces = BytecodeUtil.asList(interfaces);
    }

    @Override
    public final DelegatingVisitor3 visitField(int access, String name, String descriptor, String signature, Object value) {
        FieldInfo fieldInfo;
        // Kept in visit order; the same object is returned so the field's own events land in it.
        fields.add(fieldInfo = new FieldInfo(access, name, descriptor, signature, value));
        return fieldInfo;
    }

    @Override
    public final BaseMethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
        MethodNode methodNode;
        // Methods are likewise kept in visit order and returned for further visiting.
        methods.add(methodNode = new MethodNode(access, name, descriptor, signature, exceptions));
        return methodNode;
    }

    @Override
    public final void visitEnd() {}

    @Override
    public final void visitSource(String file, String debug, String extension) {
        sourceFile = file;
        sourceDebug = debug;
        debugExtension = extension;
    }

    @Override
    public final void visitOuterClass(String owner, String name) {
        enclosingOwner = owner;
        enclosingName = name;
    }

    @Override
    public final AnnotationVisitor visitAnnotation(String desc, boolean visible) {
        // Visible and invisible annotations go to separate lists, each created with capacity 1 on
        // first use.
        AnnotationCollector2 annotationCollector = new AnnotationCollector2(desc);
        if (visible) {
            if (visibleAnnotations == null)
                visibleAnnotations = new ArrayList(1);
            visibleAnnotations.add(annotationCollector);
        } else {
            if (invisibleAnnotations == null)
                invisibleAnnotations = new ArrayList(1);
            invisibleAnnotations.add(annotationCollector);
        }
        return annotationCollector;
    }

    @Override
    public final AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath path, String desc, boolean visible) {
        VisitorWrapper visitor = new VisitorWrapper(typeRef, path, desc);
        if (visible) {
            if (visibleTypeAnnotations == null)
                visibleTypeAnnotations = new ArrayList(1);
            visibleTypeAnnotations.add(visitor);
        } else {
            if (invisibleTypeAnnotations == null)
                invisibleTypeAnnotations = new ArrayList(1);
            invisibleTypeAnnotations.add(visitor);
        }
        return visitor;
    }

    @Override
    public final void visitAttribute(AttributeNode attribute) {
        if (attributes == null)
            attributes = new ArrayList(1);
        attributes.add(attribute);
    }

    @Override
    public final DelegatingVisitor visitMember(String instruction, int opcode, String owner) {
        // Only the latest collector is kept; a second call replaces the first.
        return enclosingMethod = new AnnotationCollector(instruction, opcode, owner);
    }

    @Override
    public final void visitInnerClass(String name, String outerName, String innerName, int access) {
        InnerClassEntry inner = new InnerClassEntry(name, outerName, innerName, access);
        innerClasses.add(inner);
    }

    @Override
    public final void visitNestHost(String nestHost) {
        this.nestHost = nestHost;
    }

    @Override
    public final void visitNestMember(String nestMember) {
        if (nestMembers == null)
            nestMembers = new ArrayList();
        nestMembers.add(nestMember);
    }

    private ClassBuilder() {
        super(458752);
    }

    /**
     * The only constructor callers can reach; the class check throws IllegalStateException for any
     * subclass instance, so only exact ClassBuilder objects get built. The byte argument is
     * ignored.
     */
    public ClassBuilder(byte unused) {
        this();
        if (getClass() != ClassBuilder.class)
            throw new IllegalStateException();
    }
}
