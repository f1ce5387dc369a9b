/*
 * Defines classes from raw bytecode through the launcher's transforming class loader, reading the
 * class name from the bytes themselves. The transformer entry point always throws, and the
 * exception set is permanently empty.
 */
package miteren;

import miteren.launch.ClassSource;
import miteren.launch.Launcher;
import miteren.launch.TransformingClassLoader;

import java.nio.ByteBuffer;
import java.util.Set;

import org.objectweb.asm.ClassReader;

public final class TransformerBridge
{

    public TransformerBridge()
    {
    }

    public static Class defineClass(byte data[], int off, int len)
    {
        // The internal name uses slashes, which are turned into dots, so a/b/C becomes a.b.C.
        String className = new ClassReader(data, off, len).getClassName().replace('/', '.');
        // ByteBuffer.wrap shares the caller's array instead of copying it. Only the off..off + len
        // range is visible to the loader.
        return TransformingClassLoader.defineTransformedClass(Launcher.getClassLoader(), className, ByteBuffer.wrap(data, off, len), ClassSource.RUNTIME);
    }

    public static byte[] runTransformers(String name, String transformedName, byte[] basicClass)
    {
        throw new UnsupportedOperationException();
    }

    public static final Set transformerExceptions = new EmptySet();

}
