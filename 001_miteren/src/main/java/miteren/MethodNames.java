package miteren;

final class MethodNames
{
    public static final String firstName;
    public static final String secondName;
    
    static {
        firstName = RemapHelper.mapMethod("c_2394", "m_9363(II)Z");
        secondName = RemapHelper.mapMethod("c_2593", "m_5193(II)Z");
    }
}
