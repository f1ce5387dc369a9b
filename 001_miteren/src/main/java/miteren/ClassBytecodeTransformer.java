package miteren;

import miteren.launch.ClassLoaderRef;

import java.nio.ByteBuffer;

public interface ClassBytecodeTransformer {
    /**
     * Each transformer reports its single class through getTargetClass.
     */
    ByteBuffer transform(String name, String phase, ByteBuffer object, ClassLoaderRef className, Object[] launchPath, int classWriterFlags, int hook);
    
    Class getTargetClass();
}
