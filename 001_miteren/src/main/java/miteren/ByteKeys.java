/*
 * Holds one public byte table, decoded from a fixed string when the class initializes.
 */
package miteren;

public class ByteKeys
{
    public static final byte bytes[] = BytecodeUtil.decodeBytes("7L?8ED<9DO$Ome@)*Y1R?aYFMbJ(jhe>0F'a(:nA");
}
