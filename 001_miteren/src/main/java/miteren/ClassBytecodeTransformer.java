/*
 * Contract for turning a class's bytecode, with launch context, into a returned ByteBuffer, and
 * for naming the class it targets.
 */
package miteren;

import miteren.launch.ClassSource;

import java.nio.ByteBuffer;

public interface ClassBytecodeTransformer {
    ByteBuffer transform(String name, String phase, ByteBuffer object, ClassSource className, Object[] launchPath, int classWriterFlags, int hook);
    
    Class getTargetClass();
}
