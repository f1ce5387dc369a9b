/*
 * Declares a single transform step that receives a class's two names plus its bytes and returns
 * the bytes to use.
 */
package miteren;

public interface ClassTransform
{
    byte[] transform(String className, String obfName, byte[] data);
}
