/*
 * Resolves two method names once, at class initialization, through BytecodeUtil.mapMethodName and
 * exposes them as constants.
 */
package miteren;

final class MethodNames
{
    public static final String firstName;
    public static final String secondName;
    
    static {
        firstName = BytecodeUtil.mapMethodName("c_2394", "m_9363(II)Z");
        secondName = BytecodeUtil.mapMethodName("c_2593", "m_5193(II)Z");
    }
}
