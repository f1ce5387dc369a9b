/*
 * Field visitor that records whether a runtime-visible GameRegistry$ObjectHolder annotation was
 * seen. At visitEnd it reconciles that with the mapping's current field holder, emits the field,
 * and clears the holder for the next field. BytecodeUtil.currentField hands back the same holder
 * object for every field, so the reset at the end is required.
 */
package miteren;

import java.util.ArrayList;

class ObjectHolderVisitor extends DelegatingVisitor3
{
	private LoaderRemapVisitor mapping;

	private boolean objectHolderSeen = false;
	
	@Override
	public final pr visitFieldAnnotation(String descriptor, boolean runtimeVisible)
	{
		// Only runtime-visible annotations with exactly this descriptor count, and every
		// annotation is still passed on to the delegate.
		if (runtimeVisible && descriptor.equals("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;"))
		{
			objectHolderSeen = true;
		}

		return super.visitFieldAnnotation(descriptor, runtimeVisible);
	}
	
	@Override
	public final void visitEnd()
	{
		super.visitEnd();

		// Adjust access and annotations where the field's state and the holder annotation disagree
		if (BytecodeUtil.isEnabled(mapping) && (BytecodeUtil.currentField(mapping).e & 1) != 0 && !objectHolderSeen || !BytecodeUtil.isEnabled(mapping) && objectHolderSeen)
		{
			// There are two cases: the mapping is enabled, bit 1 of e is set and no annotation was
			// seen; or the mapping is disabled and the annotation was seen. Both clear bit 0x10 of
			// e. When enabled, an annotation built from BytecodeUtil.annotationDescriptor is also
			// added, creating the list j first if it is null.
			BytecodeUtil.markModified(mapping);
			
			BytecodeUtil.currentField(mapping).e &= ~0x10;

			if (BytecodeUtil.isEnabled(mapping))
			{
				if (BytecodeUtil.currentField(mapping).j == null)
				{
					BytecodeUtil.currentField(mapping).j = new ArrayList(1);
				}

				BytecodeUtil.currentField(mapping).j.add(new AnnotationCollector2(BytecodeUtil.annotationDescriptor()));
			}
		}

		BytecodeUtil.emitField(BytecodeUtil.currentField(mapping), BytecodeUtil.fieldTarget(mapping));

		// Clearing the flag here keeps one field's annotation from carrying over into the next
		// field.
		objectHolderSeen = false;
		
		// Reset the reused field holder
		BytecodeUtil.currentField(mapping).e = 0;
		BytecodeUtil.currentField(mapping).g = BytecodeUtil.currentField(mapping).i = "";
		BytecodeUtil.currentField(mapping).d = null;
		BytecodeUtil.currentField(mapping).f = null;
		BytecodeUtil.currentField(mapping).j = BytecodeUtil.currentField(mapping).b = null;
		BytecodeUtil.currentField(mapping).c = BytecodeUtil.currentField(mapping).a = null;
		BytecodeUtil.currentField(mapping).h = null;
	}
	
	ObjectHolderVisitor(LoaderRemapVisitor mapping, DelegatingVisitor3 visitor)
	{
		super(393216, visitor);
        
		this.mapping = mapping;
	}
}
