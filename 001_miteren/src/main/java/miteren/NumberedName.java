package miteren;

/**
 * Immutable pair of a number and a name; name may be null.
 */
public class NumberedName {
   public final int number;
   
   public final String name;
   
   public NumberedName(int number, String name) {
      this.number = number;
      this.name = name;
   }
}
