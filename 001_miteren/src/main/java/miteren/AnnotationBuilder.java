/*
 * Serialises annotation element values straight into a shared byte buffer, adding names,
 * descriptors and constants to a constant pool as it goes. Each visit call bumps a value counter,
 * writes the element's name index when the builder is in named mode, then a one-byte tag and its
 * payload. Nested annotations and arrays write their header with a zero count placeholder and
 * return a child builder on the same buffer, whose constructor records where that placeholder
 * sits. visitEnd must be called on each builder to overwrite its placeholder with the real count.
 */
package miteren;

final class AnnotationBuilder extends AnnotationVisitor {

    public final ConstantPool owner;
    /**
     * When true every value is preceded by the two-byte pool index of its element name; array
     * builders are created with false because array elements carry no names.
     */
    private boolean named;
    public final ByteWriter buffer;

    /**
     * Offset of the two-byte count written just before this builder was created, patched by
     * visitEnd; -1 when the buffer was empty at construction, so nothing is patched.
     */
    private int sizeOffset;
    private int valueCount;

    public final AnnotationBuilder parent;
    /**
     * Set by a child's constructor when this builder is passed to it as parent.
     */
    public AnnotationBuilder next;

    @Override
    public final void visit(String name, Object value) {
        ++this.valueCount;
        if (this.named)
            BytecodeUtil.putShort(this.buffer, BytecodeUtil.addUtf8(this.owner, name));
        // Byte, Boolean, Character and Short each get their own tag but are all stored as integer
        // pool entries, with Boolean stored as 1 or 0; the entry's opcode field is what follows
        // the tag.
        if (value instanceof String)
            BytecodeUtil.putByteShort(this.buffer, 115, BytecodeUtil.addUtf8(this.owner, (String) value));
        else if (value instanceof Byte)
            BytecodeUtil.putByteShort(this.buffer, 66, BytecodeUtil.addInteger(this.owner, (Byte) value).opcode);
        else if (value instanceof Boolean)
            BytecodeUtil.putByteShort(this.buffer, 90, BytecodeUtil.addInteger(this.owner, (Boolean) value ? 1 : 0).opcode);
        else if (value instanceof Character)
            BytecodeUtil.putByteShort(this.buffer, 67, BytecodeUtil.addInteger(this.owner, (Character) value).opcode);
        else if (value instanceof Short)
            BytecodeUtil.putByteShort(this.buffer, 83, BytecodeUtil.addInteger(this.owner, (Short) value).opcode);
        else if (value instanceof TypeSort)
            BytecodeUtil.putByteShort(this.buffer, 99, BytecodeUtil.addUtf8(this.owner, BytecodeUtil.descriptorOf((TypeSort) value)));
        else if (value instanceof byte[]) {
            byte[] array = (byte[]) value;
            // A primitive array counts as one value: the array tag and length go first, then one
            // tagged entry per element, written inline with no child builder.
            BytecodeUtil.putByteShort(this.buffer, 91, array.length);
            for (byte b : array)
                BytecodeUtil.putByteShort(this.buffer, 66, BytecodeUtil.addInteger(this.owner, b).opcode);
        } else if (value instanceof boolean[]) {
            boolean[] array = (boolean[]) value;
            BytecodeUtil.putByteShort(this.buffer, 91, array.length);
            for (boolean b : array)
                BytecodeUtil.putByteShort(this.buffer, 90, BytecodeUtil.addInteger(this.owner, b ? 1 : 0).opcode);
        } else if (value instanceof short[]) {
            short[] array = (short[]) value;
            BytecodeUtil.putByteShort(this.buffer, 91, array.length);
            for (short s : array)
                BytecodeUtil.putByteShort(this.buffer, 83, BytecodeUtil.addInteger(this.owner, s).opcode);
        } else if (value instanceof char[]) {
            char[] array = (char[]) value;
            BytecodeUtil.putByteShort(this.buffer, 91, array.length);
            for (char c : array)
                BytecodeUtil.putByteShort(this.buffer, 67, BytecodeUtil.addInteger(this.owner, c).opcode);
        } else if (value instanceof int[]) {
            int[] array = (int[]) value;
            BytecodeUtil.putByteShort(this.buffer, 91, array.length);
            for (int i : array)
                BytecodeUtil.putByteShort(this.buffer, 73, BytecodeUtil.addInteger(this.owner, i).opcode);
        } else if (value instanceof long[]) {
            long[] array = (long[]) value;
            BytecodeUtil.putByteShort(this.buffer, 91, array.length);
            for (long l : array)
                BytecodeUtil.putByteShort(this.buffer, 74, BytecodeUtil.addLong(this.owner, l).opcode);
        } else if (value instanceof float[]) {
            float[] array = (float[]) value;
            BytecodeUtil.putByteShort(this.buffer, 91, array.length);
            for (float f : array)
                BytecodeUtil.putByteShort(this.buffer, 70, BytecodeUtil.addFloat(this.owner, f).opcode);
        } else if (value instanceof double[]) {
            double[] array = (double[]) value;
            BytecodeUtil.putByteShort(this.buffer, 91, array.length);
            for (double d : array)
                BytecodeUtil.putByteShort(this.buffer, 68, BytecodeUtil.addDouble(this.owner, d).opcode);
        } else {
            // Any other value goes through addConstant; the entry's access field indexes the tag
            // string, so access 3 selects 'I' and access 5 selects 'J'.
            MemberInfo constant = BytecodeUtil.addConstant(this.owner, value);
            BytecodeUtil.putByteShort(this.buffer, ".s.IFJDCS".charAt(constant.access), constant.opcode);
        } 
    }

    @Override
    public final void visitEnum(String name, String descriptor, String value) {
        ++this.valueCount;
        if (this.named)
            BytecodeUtil.putShort(this.buffer, BytecodeUtil.addUtf8(this.owner, name));
        // An enum value is the tag followed by two pool indexes, first the type descriptor and
        // then the constant name.
        BytecodeUtil.putShort(BytecodeUtil.putByteShort(this.buffer, 101, BytecodeUtil.addUtf8(this.owner, descriptor)), BytecodeUtil.addUtf8(this.owner, value));
    }

    @Override
    public final AnnotationVisitor visitAnnotation(String name, String descriptor) {
        ++this.valueCount;
        if (this.named)
            BytecodeUtil.putShort(this.buffer, BytecodeUtil.addUtf8(this.owner, name));
        // The trailing 0 is the placeholder element count; the child created next sees buffer
        // length minus 2 as its sizeOffset and fills the count in at its own visitEnd. The child
        // gets no parent, so it is not linked through next.
        BytecodeUtil.putShort(BytecodeUtil.putByteShort(this.buffer, 64, BytecodeUtil.addUtf8(this.owner, descriptor)), 0);
        return new AnnotationBuilder(this.owner, true, this.buffer, null);
    }

    @Override
    public final AnnotationVisitor visitArray(String name) {
        ++this.valueCount;
        if (this.named)
            BytecodeUtil.putShort(this.buffer, BytecodeUtil.addUtf8(this.owner, name));
        // Same placeholder scheme as a nested annotation: a 0 element count that the returned
        // child fills in.
        BytecodeUtil.putByteShort(this.buffer, 91, 0);
        return new AnnotationBuilder(this.owner, false, this.buffer, null);
    }

    @Override
    public final void visitEnd() {
        // Writes the count big-endian: for 3 values, byte 0x00 at sizeOffset and 0x03 after it;
        // counts above 65535 keep only their low 16 bits.
        if (this.sizeOffset != -1) {
            this.buffer.data[this.sizeOffset] = (byte)(this.valueCount >>> 8);
            this.buffer.data[this.sizeOffset + 1] = (byte)this.valueCount;
        } 
    }

    public AnnotationBuilder(ConstantPool constantPool, boolean hasName, ByteWriter buffer, AnnotationBuilder parent) {
        super(458752);
        this.owner = constantPool;
        this.named = hasName;
        this.buffer = buffer;
        // Expects the caller to have just written a two-byte count placeholder, as visitAnnotation
        // and visitArray do; a buffer length of 10 gives sizeOffset 8.
        this.sizeOffset = (buffer.length == 0) ? -1 : (buffer.length - 2);
        this.parent = parent;
        if (parent != null)
            parent.next = this;
    }
}
