/*
 * Records a field as plain data: the constructor stores its access flags, name, descriptor,
 * signature and constant value, and the visit callbacks append annotations, type annotations and
 * attributes to lists. Each list stays null until its first entry and then starts with capacity 1,
 * so readers must check for null.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class FieldInfo extends DelegatingVisitor3
{
	public int access;
	public String name;
	public String descriptor;
	public String signature;
	public Object value;
	public List attributes;
	public List invisibleAnnotations;
	public List visibleAnnotations;
	public List visibleTypeAnnotations;
	public List invisibleTypeAnnotations;
	
	public final void visitEnd()
	{
	}
	
	/**
	 * Wraps the type reference, path and descriptor in a VisitorWrapper and files it under
	 * invisibleTypeAnnotations when flag is true, otherwise under visibleTypeAnnotations,
	 * returning the same wrapper.
	 */
	public final AnnotationVisitor visitMethod(int typeRef, TypePath typePath, String descriptor, boolean flag)
	{
		VisitorWrapper annotation = new VisitorWrapper(typeRef, typePath, descriptor);
		
		if (flag)
		{
			if (this.invisibleTypeAnnotations == null)
			{
				this.invisibleTypeAnnotations = new ArrayList(1);
			}
			
			this.invisibleTypeAnnotations.add(annotation);
		}
		else
		{
			if (this.visibleTypeAnnotations == null)
			{
				this.visibleTypeAnnotations = new ArrayList(1);
			}
			
			this.visibleTypeAnnotations.add(annotation);
		}
		
		return annotation;
	}
	
	public FieldInfo(int api, int access, String name, String descriptor, String signature, Object value)
	{
		super(api);
        this.access = access;
        this.name = name;
        this.descriptor = descriptor;
        this.signature = signature;
        this.value = value;
	}
	
	public FieldInfo(int access, String name, String descriptor, String signature, Object value)
	{
		// Subclasses must call the constructor that takes the API value; reaching this one from a
		// subclass throws IllegalStateException after the fields are set.
		this(458752, access, name, descriptor, signature, value);
		
		if (this.getClass() != FieldInfo.class)
		{
			throw new IllegalStateException();
		}
	}
	
	public final void visitAttribute(AttributeNode attribute)
	{
		if (this.attributes == null)
		{
			this.attributes = new ArrayList(1);
		}
		
		this.attributes.add(attribute);
	}
	
	/**
	 * Same split as the type-annotation method: flag true selects invisibleAnnotations, false
	 * selects visibleAnnotations.
	 */
	public final AnnotationVisitor visitFieldAnnotation(String descriptor, boolean flag)
	{
		AnnotationCollector2 annotation = new AnnotationCollector2(descriptor);
		
		if (flag)
		{
			if (this.invisibleAnnotations == null)
			{
				this.invisibleAnnotations = new ArrayList(1);
			}
			
			this.invisibleAnnotations.add(annotation);
		}
		else
		{
			if (this.visibleAnnotations == null)
			{
				this.visibleAnnotations = new ArrayList(1);
			}
			
			this.visibleAnnotations.add(annotation);
		}
		
		return annotation;
	}
}
