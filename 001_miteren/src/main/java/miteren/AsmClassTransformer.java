package miteren;

import net.minecraft.launchwrapper.IClassTransformer;

public final class AsmClassTransformer implements IClassTransformer
{
    @Override
    public final byte[] transform(String className, String obfName, byte[] bytes)
    {
        // Classes with no bytes pass through as null.
        if (bytes == null)
        {
            return null;
        }

        ol reader = new ol(bytes);

        ClassWriterAdapter writer = new ClassWriterAdapter((byte)0);

        // obfName chooses the visitor chain used for this class.
        BytecodeUtil.acceptClass(reader, TransformerChain.createVisitor(obfName, writer), 0);

        return BytecodeUtil.toByteArray(writer);
    }
}
