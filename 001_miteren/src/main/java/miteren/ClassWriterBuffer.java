/*
 * Collects visited declarations into separate byte buffers as runs of 16-bit values, interning
 * each name in the shared constant pool and writing the pool index it returns. Each visit method
 * except visitEnd appends to one buffer and increments that buffer's own counter, so a later
 * writer can emit each count followed by its buffer. The pool is shared with the caller and grows
 * with each visit, visitName included; classIndex, access and version are only stored.
 */
package miteren;

/**
 * Writes visited entries into byte buffers, indexing names in a constant pool.
 */
final class ClassWriterBuffer extends DelegatingVisitor {
	public final ConstantPool pool;

	public final int classIndex;

	public final int access;

	public final int version;

	public final ByteWriter annotationBuffer;
	/**
	 * Counts entries appended to annotationBuffer by visitMemberDescriptor.
	 */
	public int fieldCount;
	/**
	 * Counts entries appended to fieldBuffer by visitMember.
	 */
	public int fieldSlots;
	public final ByteWriter fieldBuffer;
	/**
	 * Counts entries appended to signatureBuffer by visitOwner.
	 */
	public int attributeCount;
	public final ByteWriter signatureBuffer;
	/**
	 * Counts entries appended to nameBuffer by visitType.
	 */
	public int methodCount;
	public final ByteWriter nameBuffer;
	/**
	 * Counts entries appended to methodBuffer by visitMemberOwner.
	 */
	public int innerCount;
	public final ByteWriter methodBuffer;
	/**
	 * Counts entries appended to interfaceBuffer by visitDescriptor.
	 */
	public int outerCount;
	public final ByteWriter interfaceBuffer;
	/**
	 * Pool index from the latest visitName call; each call overwrites it, and it stays 0 until the
	 * first one.
	 */
	public int superName;

	@Override
	public final void visitMember(String name, int access, String descriptor) {
		// Writes three shorts: the name's pool index, the access flags, then the descriptor's
		// UTF-8 index, or 0 when the descriptor is null; each putShort result feeds the next call.
		BytecodeUtil.putShort(BytecodeUtil.putShort(BytecodeUtil.putShort(this.fieldBuffer, BytecodeUtil.addModuleConstant(pool, name).index), access),
				descriptor == null ? 0 : BytecodeUtil.addUtf8Constant(pool, descriptor));

		fieldSlots++;
	}

	@Override
	public final void visitDescriptor(String name) {
		BytecodeUtil.putShort(interfaceBuffer, BytecodeUtil.addClassConstant(pool, name).index);
		outerCount++;
	}

	@Override
	public final void visitName(String name) {
		superName = BytecodeUtil.addClassConstant(pool, name).index;
	}

	@Override
	public final void visitOwner(String name, String... descriptors) {
		BytecodeUtil.putShort(signatureBuffer, BytecodeUtil.addClassConstant(pool, name).index);

		// The entry is a class index, a count, then one class index per descriptor; a null
		// descriptors array throws here, because there is no null check as in the two other array
		// visitors.
		BytecodeUtil.putShort(signatureBuffer, descriptors.length);

		for (String desc : descriptors) {
			BytecodeUtil.putShort(signatureBuffer, BytecodeUtil.addClassConstant(pool, desc).index);
		}

		attributeCount++;
	}

	@Override
	public final void visitMemberDescriptor(String name, int accessFlags, String... annotations) {
		BytecodeUtil.putShort(BytecodeUtil.putShort(annotationBuffer, BytecodeUtil.addPackageConstant(pool, name).index), accessFlags);

		// A null annotations array is written as a zero count, so it reads back the same as an
		// empty one.
		if (annotations == null) {
			BytecodeUtil.putShort(annotationBuffer, 0);
		} else {
			BytecodeUtil.putShort(annotationBuffer, annotations.length);

			for (String type : annotations) {
				BytecodeUtil.putShort(annotationBuffer, BytecodeUtil.addModuleConstant(pool, type).index);
			}
		}

		fieldCount++;
	}

	@Override
	public final void visitType(String name) {
		BytecodeUtil.putShort(nameBuffer, BytecodeUtil.addPackageConstant(pool, name).index);
		methodCount++;
	}

	@Override
	public final void visitEnd() {
	}

	@Override
	public final void visitMemberOwner(String name, int access, String... descriptors) {
		BytecodeUtil.putShort(BytecodeUtil.putShort(methodBuffer, BytecodeUtil.addPackageConstant(pool, name).index), access);

		if (descriptors == null) {
			BytecodeUtil.putShort(methodBuffer, 0);
		} else {
			BytecodeUtil.putShort(methodBuffer, descriptors.length);

			for (String desc : descriptors) {
				BytecodeUtil.putShort(methodBuffer, BytecodeUtil.addModuleConstant(pool, desc).index);
			}
		}

		innerCount++;
	}

	public ClassWriterBuffer(final ConstantPool pool, final int classIndex, final int access, final int version) {
		this.pool = pool;
		this.classIndex = classIndex;
		this.access = access;
		this.version = version;

		fieldBuffer = new ByteWriter();
		methodBuffer = new ByteWriter();
		annotationBuffer = new ByteWriter();
		this.interfaceBuffer = new ByteWriter();
		this.signatureBuffer = new ByteWriter();
		this.nameBuffer = new ByteWriter();
	}
}
