/*
 * Checks calls before passing them to the wrapped visitor. Each visit method first calls
 * checkOpen, then validates its arguments. Annotation visits return the delegate's result wrapped
 * in a CheckingAnnotationVisitor, so nested calls are checked too. visitEnd records the end in
 * ended.
 */
package miteren;

public class CheckingVisitor extends DelegatingVisitor3
{
	public boolean ended;

	public CheckingVisitor(final int api, final DelegatingVisitor3 av)
	{
		super(api, av);
	}

	public final void visitAttribute(AttributeNode attr)
	{
		BytecodeUtil.checkOpen(this);

		if(attr == null)
		{
			throw new IllegalArgumentException("Invalid attribute (must not be null)");
		}

		super.visitAttribute(attr);
	}

	public final AnnotationVisitor visitFieldAnnotation(String desc, boolean visible)
	{
		BytecodeUtil.checkOpen(this);
		// The descriptor check takes 49 as its first argument, as visitMethod does.
		BytecodeUtil.checkDescriptor(49, desc);

		return new CheckingAnnotationVisitor(super.visitFieldAnnotation(desc, visible));
	}


	public final AnnotationVisitor visitMethod(int typeRef, TypePath typePath, String desc, boolean visible)
	{
		BytecodeUtil.checkOpen(this);

		int sort;

		// Only sort 19 is accepted; any other sort is reported in hex, so sort 20 shows as 0x14.
		if((sort = BytecodeUtil.typeSort(new TypeRef(typeRef))) != 19)
		{
			throw new IllegalArgumentException("Invalid type reference sort 0x" + Integer.toHexString(sort));
		}

		BytecodeUtil.checkTarget(typeRef);
		BytecodeUtil.checkDescriptor(49, desc);

		return new CheckingAnnotationVisitor(super.visitMethod(typeRef, typePath, desc, visible));
	}

	public final void visitEnd()
	{
		BytecodeUtil.checkOpen(this);

		// ended is set before forwarding, so it stays true even if the delegate's visitEnd throws.
		this.ended = true;
		super.visitEnd();
	}
}
