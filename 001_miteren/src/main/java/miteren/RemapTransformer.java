package miteren;

import net.minecraft.launchwrapper.IClassNameTransformer;
import net.minecraft.launchwrapper.IClassTransformer;

final class RemapTransformer implements IClassNameTransformer, IClassTransformer
{
	@Override
	public final String remapClassName(String name)
	{
    	// The original name is returned unchanged whenever the remapper hands back the same String
    	// instance.
    	String internal = name.replace('.', '/'),
    			
    			mapped = BytecodeUtil.getRemapper().map(internal);
    	
    	return mapped == internal ? name : mapped.replace('/', '.');
	}

	@Override
	public final String unmapClassName(String name)
	{
    	String internal = name.replace('.', '/'),
    	
    			mapped = BytecodeUtil.getRemapper().unmap(internal);
    	
    	return mapped == internal ? name : mapped.replace('/', '.');
	}
	
    /**
     * Null bytes pass through. transformedName selects the remapping visitor.
     */
    @Override
    public final byte[] transform(String name, String transformedName, byte[] bytes)
    {
        if (bytes == null)
        {
            return null;
        }

        ol reader = new ol(bytes);

        ClassWriterAdapter writer = new ClassWriterAdapter((byte)0);
        
        BytecodeUtil.acceptClass(reader, BytecodeUtil.getRemapper().createVisitor(transformedName, writer), 0);

        return BytecodeUtil.toByteArray(writer);
    }

    public RemapTransformer()
    {
    }
}
