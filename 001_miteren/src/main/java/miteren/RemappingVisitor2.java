/*
 * Sits in front of another BaseMethodVisitor and rewrites class names, descriptors, signatures,
 * constants, frame entries and member names through NameMapper3 and the BytecodeUtil helpers
 * before forwarding each call. Annotation visitors returned by the delegate are wrapped in a
 * RemappedClass with the same remapper, so their contents also pass through the mapper. A null
 * from the delegate is returned unchanged.
 */
package miteren;

public class RemappingVisitor2 extends BaseMethodVisitor
{
    public final NameMapper3 remapper;

    @Override
    public final AnnotationVisitor visitLocalVariableAnnotation(int typeRef, TypePath typePath, BasicBlock[] start, BasicBlock[] end, int[] index, String desc, boolean visible)
    {
        AnnotationVisitor annotationVisitor = super.visitLocalVariableAnnotation(typeRef, typePath, start, end, index, BytecodeUtil.mapType(remapper, desc), visible);
        if (annotationVisitor != null) return new RemappedClass(api, annotationVisitor, remapper);
        return annotationVisitor;
    }

    @Override
    public final void visitTryCatchBlock(BasicBlock start, BasicBlock end, BasicBlock handler, String type)
    {
        // A null type stays null instead of being passed to mapInternalName.
        super.visitTryCatchBlock(start, end, handler, type == null ? null : BytecodeUtil.mapInternalName(remapper, type));
    }

    @Override
    public final AnnotationVisitor visitTryCatchAnnotation(int typeRef, TypePath typePath, String desc, boolean visible)
    {
        AnnotationVisitor annotationVisitor = super.visitTryCatchAnnotation(typeRef, typePath, BytecodeUtil.mapType(remapper, desc), visible);
        if (annotationVisitor != null) return new RemappedClass(api, annotationVisitor, remapper);
        return annotationVisitor;
    }

    @Override
    public final void visitParameter(String name, int access)
    {
        // Parameter name and access flags are forwarded unchanged.
        super.visitParameter(name, access);
    }

    public RemappingVisitor2(int api, BaseMethodVisitor mv, NameMapper3 renamer)
    {
        super(api, mv);
        this.remapper = renamer;
    }

    @Override
    public final void visitLocalVariable(String name, String desc, String signature, BasicBlock start, BasicBlock end, int index)
    {
        // Descriptor and generic signature are mapped; the name, labels and slot index pass
        // through as given.
        super.visitLocalVariable(name, BytecodeUtil.mapType(remapper, desc), BytecodeUtil.mapSignature(remapper, signature, true), start, end, index);
    }

    @Override
    public final void visitLdcInsn(Object value)
    {
        super.visitLdcInsn(BytecodeUtil.mapConstant(remapper, value));
    }

    public RemappingVisitor2(BaseMethodVisitor mv, NameMapper3 remapper)
    {
        // Uses the fixed api level 458752. The three-argument constructor lets a caller choose
        // another level, which visitMethodInsn compares against.
        this(458752, mv, remapper);
    }

    @Override
    public final AnnotationVisitor visitAnnotationDefault()
    {
        AnnotationVisitor annotationVisitor = super.visitAnnotationDefault();
        if (annotationVisitor == null) return annotationVisitor;
        return new RemappedClass(api, annotationVisitor, remapper);
    }

    @Override
    public final AnnotationVisitor visitParameterAnnotation(int parameter, String desc, boolean visible)
    {
        AnnotationVisitor annotationVisitor = super.visitParameterAnnotation(parameter, BytecodeUtil.mapType(remapper, desc), visible);
        if (annotationVisitor != null) return new RemappedClass(api, annotationVisitor, remapper);
        return annotationVisitor;
    }

    @Override
    public final void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack)
    {
        // Locals and stack are mapped separately, each with its own count.
        super.visitFrame(type, nLocal, BytecodeUtil.mapFrame(this, nLocal, local), nStack, BytecodeUtil.mapFrame(this, nStack, stack));
    }

    @Override
    public final AnnotationVisitor visitInsnAnnotation(int typeRef, TypePath typePath, String desc, boolean visible)
    {
        AnnotationVisitor annotationVisitor = super.visitInsnAnnotation(typeRef, typePath, BytecodeUtil.mapType(remapper, desc), visible);
        if (annotationVisitor != null) return new RemappedClass(api, annotationVisitor, remapper);
        return annotationVisitor;
    }

    @Override
    public final void visitTypeInsn(int opcode, String type)
    {
        super.visitTypeInsn(opcode, BytecodeUtil.mapInternalName(remapper, type));
    }

    @Override
    public final AnnotationVisitor visitAnnotation(String desc, boolean visible)
    {
        AnnotationVisitor annotationVisitor = super.visitAnnotation(BytecodeUtil.mapType(remapper, desc), visible);
        if (annotationVisitor != null) return new RemappedClass(api, annotationVisitor, remapper);
        return annotationVisitor;
    }

    @Override
    public void visitInvokeDynamicInsn(String name, String desc, MemberRef bsm, Object... bsmArgs)
    {
        // A fresh array leaves the caller's bsmArgs untouched while each bootstrap argument is
        // mapped like an ldc constant.
        Object[] newArgs = new Object[bsmArgs.length];
        for (int i = 0; i < bsmArgs.length; i++)
        {
            newArgs[i] = BytecodeUtil.mapConstant(remapper, bsmArgs[i]);
        }
        // The call name goes through mapIndyName, which gets no remapper; the descriptor and
        // bootstrap handle are mapped with it.
        super.visitInvokeDynamicInsn(BytecodeUtil.mapIndyName(name), BytecodeUtil.mapMethodDesc(remapper, desc), (MemberRef) BytecodeUtil.mapHandle(remapper, bsm), newArgs);
    }

    @Override
    public final void visitFieldInsn(int opcode, String owner, String name, String desc)
    {
        // mapFieldName receives the original, unmapped owner, so the lookup is keyed by source
        // names; only the forwarded owner and descriptor are mapped.
        super.visitFieldInsn(opcode, BytecodeUtil.mapInternalName(remapper, owner), remapper.mapFieldName(owner, name), BytecodeUtil.mapType(remapper, desc));
    }

    @Override
    public final AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible)
    {
        AnnotationVisitor annotationVisitor = super.visitTypeAnnotation(typeRef, typePath, BytecodeUtil.mapType(remapper, desc), visible);
        if (annotationVisitor != null) return new RemappedClass(api, annotationVisitor, remapper);
        return annotationVisitor;
    }

    @Override
    public final void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf)
    {
        // When api is below 327680 and bit 256 of opcode is clear, the call is forwarded with
        // owner, name and desc untouched.
        if ((api < 327680) && ((opcode & 256) == 0))
        {
            super.visitMethodInsn(opcode, owner, name, desc, itf);
            return;
        }
        // mapMethodName is keyed by the original owner, name and desc, before any of them is
        // mapped.
        super.visitMethodInsn(opcode, BytecodeUtil.mapInternalName(remapper, owner), remapper.mapMethodName(owner, name, desc), BytecodeUtil.mapMethodDesc(remapper, desc), itf);
    }
}
