/*
 * Plain mutable record whose fields are all public and have no behavior attached. Nothing here
 * ties counts such as lineCount, charCount or constantCount to the length of their arrays.
 */
package miteren;

final class ClassData
{

    public ClassData()
    {
    }

    public String name;
    public int line;
    public int lineCount;
    public int maxLocals;
    public char chars[];
    public int charCount;
    public Object constants[];
    public int constantCount;
    public Object values[];
    public BasicBlock fields[];
    public BasicBlock methods[];
    public BasicBlock handlers[];
    public TypePath typePath;
    public AttributeNode labels[];
    public String sourceFile;
    public int[] offsets;
    public int index;
    public int size;
    public int access;
}
