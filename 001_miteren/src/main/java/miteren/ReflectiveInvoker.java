/*
 * Remaps invokedynamic call sites during method remapping. When BytecodeUtil.lambdaTarget yields a
 * target handle, the site's name is mapped as that target method's name; otherwise the remapper's
 * standard invokedynamic mapping applies.
 */
package miteren;

import org.objectweb.asm.Handle;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.commons.MethodRemapper;
import org.objectweb.asm.commons.Remapper;

final class ReflectiveInvoker extends MethodRemapper
{
    @Override
    public final void visitInvokeDynamicInsn(final String s, final String s2, final Handle ref, final Object... array) {
        if (this.mv == null) {
            return;
        }
        String s3;
        final Handle target;
        if ((target = BytecodeUtil.lambdaTarget(s, s2, ref, array)) != null) {
            s3 = this.remapper.mapMethodName(target.getOwner(), target.getName(), target.getDesc());
        }
        else {
            s3 = this.remapper.mapInvokeDynamicMethodName(s, s2);
        }
        // Bootstrap arguments are remapped in place, so the caller's array is changed. The
        // descriptor and bootstrap handle are mapped before the call is forwarded.
        for (int i = 0; i < array.length; ++i) {
            array[i] = this.remapper.mapValue(array[i]);
        }
        this.mv.visitInvokeDynamicInsn(s3, this.remapper.mapMethodDesc(s2), (Handle)this.remapper.mapValue(ref), array);
    }
    
    public ReflectiveInvoker(final MethodVisitor baseMethodVisitor, final Remapper nameMapper3) {
        super(baseMethodVisitor, nameMapper3);
    }
}
