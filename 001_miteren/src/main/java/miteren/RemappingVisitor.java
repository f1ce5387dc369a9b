/*
 * Renames the names a class carries as it passes through: visit and the member callbacks map class
 * names, descriptors, signatures and member names through the NameMapper3 using BytecodeUtil
 * helpers, then forward to the next visitor. Returned sub-visitors are wrapped through
 * BytecodeUtil or wrapMethodVisitor, and a null from the next visitor is passed back as null. The
 * class name recorded in visit is the owner for member-name lookups, so visit must come before any
 * field or method.
 */
package miteren;

public class RemappingVisitor extends ClassVisitor
{
	public final NameMapper3 remapper;
	private String className;
	
	public final void visit(int version, int access, String name, String signature, String superName, String[] interfaces)
	{
		// Keeps the unmapped name, because mapMethodName and mapFieldName receive the original
		// owner.
		this.className = name;
		super.visit(version, access, BytecodeUtil.mapClassName(this.remapper, name), BytecodeUtil.mapSignature(this.remapper, signature, false), BytecodeUtil.mapClassName(this.remapper, superName), interfaces == null ? null : BytecodeUtil.mapClassNames(this.remapper, interfaces));
	}
	
	public final AnnotationVisitor visitAnnotation(String descriptor, boolean flag)
	{
		AnnotationVisitor visitor;
		return ((visitor = super.visitAnnotation(BytecodeUtil.mapDescriptor(this.remapper, descriptor), flag)) == null ? null : BytecodeUtil.wrapAnnotationVisitor(this, visitor));
	}
	
	public void visitInnerClass(String name, String outerName, String innerName, int access)
	{
		// The simple inner name is mapped with the full unmapped inner name as context; null outer
		// and inner names stay null.
		super.visitInnerClass(BytecodeUtil.mapClassName(this.remapper, name), outerName == null ? null : BytecodeUtil.mapClassName(this.remapper, outerName), innerName == null ? null : BytecodeUtil.mapInnerClassName(this.remapper, name, innerName), access);
	}
	
	public final BaseMethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions)
	{
		// The method name is looked up with the unmapped descriptor, while the mapped descriptor
		// is what gets forwarded.
		String mappedDescriptor = BytecodeUtil.mapMethodDescriptor(this.remapper, descriptor);
		BaseMethodVisitor visitor;
		return ((visitor = super.visitMethod(access, this.remapper.mapMethodName(this.className, name, descriptor), mappedDescriptor, BytecodeUtil.mapSignature(this.remapper, signature, false), exceptions == null ? null : BytecodeUtil.mapClassNames(this.remapper, exceptions))) == null ? null : this.wrapMethodVisitor(visitor));
	}
	
	/**
	 * Overridable hook: subclasses can supply a different method visitor wrapper than
	 * RemappingVisitor2.
	 */
	public BaseMethodVisitor wrapMethodVisitor(BaseMethodVisitor visitor)
	{
		return new RemappingVisitor2(this.api, visitor, this.remapper);
	}
	
	public final AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor, boolean flag)
	{
		AnnotationVisitor visitor;
		return ((visitor = super.visitTypeAnnotation(typeRef, typePath, BytecodeUtil.mapDescriptor(this.remapper, descriptor), flag)) == null ? null : BytecodeUtil.wrapAnnotationVisitor(this, visitor));
	}
	
	public final void visitAttribute(AttributeNode attribute)
	{
		// Attributes are forwarded without any remapping.
		super.visitAttribute(attribute);
	}
	
	public void visitOuterClass(String owner, String name, String descriptor)
	{
		// The method name is looked up with the original owner and descriptor, before either is
		// mapped.
		super.visitOuterClass(BytecodeUtil.mapClassName(this.remapper, owner), name == null ? null : this.remapper.mapMethodName(owner, name, descriptor), descriptor == null ? null : BytecodeUtil.mapMethodDescriptor(this.remapper, descriptor));
	}
	
	public final void visitSource(String name)
	{
		super.visitSource(BytecodeUtil.mapClassName(this.remapper, name));
	}
	
	public final void visitNestHost(String name)
	{
		super.visitNestHost(BytecodeUtil.mapClassName(this.remapper, name));
	}
	
	public final DelegatingVisitor visitInnerTypeName(String name, int access, String version)
	{
		DelegatingVisitor visitor;
		// Unlike the other callbacks, the name is mapped by BytecodeUtil.mapName alone, without
		// the remapper.
		return ((visitor = super.visitInnerTypeName(BytecodeUtil.mapName(name), access, version)) == null ? null : BytecodeUtil.wrapInnerTypeVisitor(this, visitor));
	}
	
	public final DelegatingVisitor3 visitField(int access, String name, String descriptor, String signature, Object value)
	{
		DelegatingVisitor3 visitor;
		// Field signatures pass true to mapSignature where class and method signatures pass false.
		return ((visitor = super.visitField(access, this.remapper.mapFieldName(this.className, name), BytecodeUtil.mapDescriptor(this.remapper, descriptor), BytecodeUtil.mapSignature(this.remapper, signature, true), value == null ? null : BytecodeUtil.mapValue(this.remapper, value))) == null ? null : BytecodeUtil.wrapFieldVisitor(this, visitor));
	}
	
	public RemappingVisitor(ClassVisitor next, NameMapper3 remapper)
	{
		this(next, remapper, (byte)0);
	}
	
	private RemappingVisitor(ClassVisitor next, NameMapper3 remapper, byte unused)
	{
		super(458752, next);
		this.remapper = remapper;
	}
}
