/*
 * Gives the launch wrapper class-name mapping in both directions and class-byte rewriting, all
 * through the remapper that BytecodeUtil.getRemapper returns. Names arrive dotted, are converted
 * to slash form for the remapper, and are converted back afterwards.
 */
package miteren;

import net.minecraft.launchwrapper.IClassNameTransformer;
import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

final class RemapTransformer implements IClassNameTransformer, IClassTransformer
{
	@Override
	public final String remapClassName(String name)
	{
    	String internal = name.replace('.', '/'),
    			
    			mapped = BytecodeUtil.getRemapper().map(internal);
    	
    	// The identity comparison treats getting back the very string that was passed in as no
    	// mapping, so the caller's original dotted name is returned.
    	return mapped == internal ? name : mapped.replace('/', '.');
	}

	@Override
	public final String unmapClassName(String name)
	{
    	String internal = name.replace('.', '/'),
    	
    			mapped = BytecodeUtil.getRemapper().unmap(internal);
    	
    	return mapped == internal ? name : mapped.replace('/', '.');
	}
	
    @Override
    public final byte[] transform(String name, String transformedName, byte[] bytes)
    {
        // Null bytes pass straight through as null. The visitor is chosen by transformedName, and
        // ClassWriter flag 0 recomputes neither maxs nor frames.
        if (bytes == null)
        {
            return null;
        }

        ClassReader reader = new ClassReader(bytes);

        ClassWriter writer = new ClassWriter(0);
        
        reader.accept(BytecodeUtil.getRemapper().createVisitor(transformedName, writer), 0);

        return writer.toByteArray();
    }

    public RemapTransformer()
    {
    }
}
