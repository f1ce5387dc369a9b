/*
 * Rewrites each loaded class by reading its bytes and running them through the visitor that
 * SideInfo.createVisitor builds for the second name argument. It then returns what the ClassWriter
 * produced.
 */
package miteren;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

public final class AsmClassTransformer implements IClassTransformer
{
    @Override
    public final byte[] transform(String className, String obfName, byte[] bytes)
    {
        // A null byte array means there is no class to rewrite, so null passes straight through.
        if (bytes == null)
        {
            return null;
        }

        ClassReader reader = new ClassReader(bytes);

        // Flags 0 means ASM recomputes neither maximum stack sizes nor frames, so those come only
        // from what the visitor writes.
        ClassWriter writer = new ClassWriter(0);

        reader.accept(SideInfo.createVisitor(obfName, writer), 0);

        return writer.toByteArray();
    }
}
