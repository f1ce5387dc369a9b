package miteren;

final class ReflectiveInvoker extends RemappingVisitor2
{
    @Override
    public final void visitInvokeDynamicInsn(final String s, final String s2, final MemberRef ref, final Object... array) {
        // With no delegate the instruction is dropped.
        if (this.delegate == null) {
            return;
        }
        String s3;
        final MemberRef target;
        // The target lookup reads the unmapped bootstrap arguments, so it must run before they are
        // mapped in place; the caller's array is changed.
        if ((target = RemapHelper.lambdaTarget(s, s2, ref, array)) != null) {
            s3 = this.remapper.mapMethodName(RemapHelper.handleOwner(target), RemapHelper.handleName(target), RemapHelper.handleDesc(target));
        }
        else {
            s3 = RemapHelper.mapDynamicName(s);
        }
        for (int i = 0; i < array.length; ++i) {
            array[i] = RemapHelper.mapValue(this.remapper, array[i]);
        }
        this.delegate.visitInvokeDynamicInsn(s3, RemapHelper.mapMethodDesc(this.remapper, s2), (MemberRef)RemapHelper.mapValue(this.remapper, ref), array);
    }
    
    public ReflectiveInvoker(final BaseMethodVisitor baseMethodVisitor, final NameMapper3 nameMapper3) {
        super(baseMethodVisitor, nameMapper3);
    }
}
