/*
 * Collects a class's header, attributes and members as visitor callbacks arrive, turning each name
 * into an index in the shared ConstantPool held in attributes. Field visitors and method writers
 * are each kept as a singly linked list, with one field holding the head and another the tail, and
 * each new node is attached through next. Annotations and type annotations are chained newest
 * first through the builders that Util returns. Nest members and inner classes are written
 * straight into ByteWriters, each with a counter. visitEnd does nothing, so all collected state
 * stays in the public fields.
 */
package miteren;

public class ClassWriterAdapter extends ClassVisitor
{

    private ClassWriterAdapter()
    {
        super(458752);
        attributes = new ConstantPool(this);
        version = 0;
    }

    @Override
    public void visit(int version, int access, String name, String signature, String s2, String interfaces[])
    {
        // The whole version argument, high 16 bits included, is stored in maxStack. Only the low
        // 16 bits (version & 65535) go to the pool and to the check at the end of this method.
        maxStack = version;
        this.access = access;
        methodIndex = Util.setVersionAndName(attributes, version & 65535, name);
        // When signature is null, superIndex keeps its earlier value, which is 0 on a fresh
        // instance.
        if(signature != null)
            superIndex = Util.addUtf8(attributes, signature);
        // A null s2 is recorded as index 0.
        flagsIndex = s2 != null ? Util.addClass(attributes, s2).index : 0;
        // A null or empty array leaves interfaceCount at 0 and interfaceIndices null. Otherwise
        // each name becomes a class index, kept in the order given.
        if(interfaces != null && interfaces.length > 0)
        {
            interfaceCount = interfaces.length;
            interfaceIndices = new int[interfaceCount];
            for(int i = 0; i < interfaceCount; i++)
                interfaceIndices[i] = Util.addClass(attributes, interfaces[i]).index;

        }
        // class files of version 51 and later
        if(this.version == 1 && (version & 65535) >= 51)
            this.version = 2;
    }

    @Override
    public void visitSource(String source, String data)
    {
        if(source != null)
            sourceFileIndex = Util.addUtf8(attributes, source);
        // Each call with non-null data replaces innerClasses with a fresh ByteWriter holding that
        // data.
        if(data != null)
            innerClasses = Util.putUtf8(new ByteWriter(), data, 0, 0x7fffffff);
    }

    @Override
    public void visitOuterClass(String owner, String name, String descriptor)
    {
        thisIndex = Util.addClass(attributes, owner).index;
        // The name-and-type entry is added only when both parts are present. Otherwise
        // signatureIndex keeps its earlier value.
        if(name != null && descriptor != null)
            signatureIndex = Util.addNameAndType(attributes, name, descriptor);
    }

    @Override
    public void visitNestHost(String nestHost)
    {
        nameIndex = Util.addClass(attributes, nestHost).index;
    }

    @Override
    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible)
    {
        // Visible annotations are chained onto lastAnnotation and invisible ones onto
        // visibleAnnotations. Each new builder receives the current head and then becomes the
        // head.
        if(visible)
            return lastAnnotation = Util.newAnnotation(attributes, descriptor, lastAnnotation);
        else
            return visibleAnnotations = Util.newAnnotation(attributes, descriptor, visibleAnnotations);
    }

    @Override
    public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath path, String descriptor, boolean visible)
    {
        // Visible type annotations are chained onto typeAnnotations and invisible ones onto
        // invisibleAnnotations, newest first.
        if(visible)
            return typeAnnotations = Util.newTypeAnnotation(attributes, typeRef, path, descriptor, typeAnnotations);
        else
            return invisibleAnnotations = Util.newTypeAnnotation(attributes, typeRef, path, descriptor, invisibleAnnotations);
    }

    @Override
    public void visitAttribute(AttributeNode attr)
    {
        // Pushes onto the front of the list headed by firstField, so attributes end up in reverse
        // order of visiting.
        attr.next = firstField;
        firstField = attr;
    }

    @Override
    public void visitNestMember(String nestMember)
    {
        // The writer is created on the first nest member. attributeCount counts the class indices
        // written into it, one per call.
        if(attributeList == null)
            attributeList = new ByteWriter();
        attributeCount++;
        Util.putShort(attributeList, Util.addClass(attributes, nestMember).index);
    }

    @Override
    public void visitInnerClass(String name, String outerName, String innerName, int access)
    {
        // Each inner class that is new appends four values: its class index, the outer class
        // index, the inner name index and the access flags. A missing outer or inner name is
        // written as 0.
        if(annotationsBuilder == null)
            annotationsBuilder = new ByteWriter();
        ClassEntry entry;
        // each inner class is written only once
        if((entry = Util.addClass(attributes, name)).innerClassIndex == 0)
        {
            fieldCount++;
            Util.putShort(annotationsBuilder, entry.index);
            Util.putShort(annotationsBuilder, outerName == null ? 0 : Util.addClass(attributes, outerName).index);
            Util.putShort(annotationsBuilder, innerName == null ? 0 : Util.addUtf8(attributes, innerName));
            Util.putShort(annotationsBuilder, access);
            // Stores fieldCount after the increment, so the first inner class gets 1. That keeps 0
            // free to mean "not yet written", which the check above relies on to skip repeats.
            entry.innerClassIndex = fieldCount;
        }
    }

    @Override
    public DelegatingVisitor3 visitField(int access, String name, String descriptor, String signature, Object value)
    {
        // The first visitor becomes the head, firstAttribute. Later ones are linked after the
        // tail, lastMethod. Both fields are set together on the first call, so the tail is never
        // null when the head is set.
        ClassMemberVisitor result = new ClassMemberVisitor(attributes, access, name, descriptor, signature, value);
        if(firstAttribute == null)
            firstAttribute = result;
        else
            lastMethod.next = result;
        return lastMethod = result;
    }

    @Override
    public DelegatingVisitor visitMember(String owner, int access, String descriptor)
    {
        // Only the most recent writer is kept in methodWriter. A null descriptor is recorded as
        // index 0.
        return methodWriter = new ClassWriterBuffer(attributes, Util.addModule(attributes, owner).index, access, descriptor != null ? Util.addUtf8(attributes, descriptor) : 0);
    }

    @Override
    public BaseMethodVisitor visitMethod(int access, String name, String descriptor, String signature, String exceptions[])
    {
        // The current version flag is passed to each method writer. New writers are appended to
        // the list headed by lastField, with lastInner as the tail.
        MethodWriterNode result = new MethodWriterNode(attributes, access, name, descriptor, signature, exceptions, version);
        if(lastField == null)
            lastField = result;
        else
            lastInner.next = result;
        return lastInner = result;
    }

    @Override
    public void visitEnd()
    {
    }

    /**
     * The byte argument is ignored. This constructor only runs the private one.
     */
    public ClassWriterAdapter(byte x)
    {
        this();
    }

    /**
     * A new instance starts at 0. visit changes it to 2 only when it is already 1 and the low 16
     * bits of the class version are at least 51.
     */
    public int version;
    public int maxStack;
    public int superIndex;
    public int nameIndex;
    public int flagsIndex;
    public int signatureIndex;
    public int thisIndex;
    public ClassMemberVisitor lastMethod;
    public ClassWriterBuffer methodWriter;
    public MethodWriterNode lastInner;
    public MethodWriterNode lastField;
    public AnnotationBuilder lastAnnotation;
    public ClassMemberVisitor firstAttribute;
    /**
     * Every index stored in this object refers to this pool.
     */
    public final ConstantPool attributes;
    public ByteWriter innerClasses;
    public AttributeNode firstField;
    public ByteWriter attributeList;
    public AnnotationBuilder visibleAnnotations;
    public AnnotationBuilder invisibleAnnotations;
    public ByteWriter annotationsBuilder;
    public AnnotationBuilder typeAnnotations;
    public int sourceFileIndex;
    public int access;
    public int interfaceCount;
    public int interfaceIndices[];
    public int methodIndex;
    /**
     * Number of nest-member class indices written to attributeList.
     */
    public int attributeCount;
    /**
     * Number of inner-class entries written to annotationsBuilder. It also serves as the 1-based
     * index stored in each entry's innerClassIndex.
     */
    public int fieldCount;
}
