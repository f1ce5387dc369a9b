/*
 * Records the owner, method name, descriptor and code size of a method; the message names only the
 * first three, and as an IndexOutOfBoundsException it is caught by handlers for that type.
 */
package miteren;

/**
 * This exception tells that a method was exceeding the bounds.
 */
public final class MethodTooLargeException extends IndexOutOfBoundsException {
   private String ownerName, methodName, descriptor;
   private int codeSize;
   
   public MethodTooLargeException(String ownerName, String methodName, String descriptor, int codeSize) {
      super("Method too large: " + ownerName + "." + methodName + " " + descriptor);
      this.ownerName = ownerName;
      this.methodName = methodName;
      this.descriptor = descriptor;
      this.codeSize = codeSize;
   }
}
