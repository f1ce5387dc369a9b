/*
 * Three-valued setting with a shared EnumNameConverter as its default text codec.
 */
package miteren;

public enum TriState
{
    TRUE, 
    FALSE, 
    AUTO;
    
    public static final TextConverter<TriState> DEFAULT_CODEC = new EnumNameConverter();
}
