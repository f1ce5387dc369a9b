/*
 * Stores the access flags and owning MethodInfo, and passes 458752 and the descriptor to
 * AnnotationCollector2.
 */
package miteren;

/**
 * Wrapper for annotation collecting method visitors.
 */
public class VisitorWrapper extends AnnotationCollector2 {
   public int access;
   
   public MethodInfo owner;
   
   public VisitorWrapper(int access, MethodInfo owner, String descriptor) {
      this(access, owner, descriptor, (byte) 0);
      // Subclasses must use the marker constructor, because this one throws IllegalStateException
      // for them.
      if (getClass() != VisitorWrapper.class) {
         throw new IllegalStateException();
      }
   }

   public VisitorWrapper(int access, MethodInfo owner, String descriptor, byte marker) {
      super(458752, descriptor);
      this.access = access;
      this.owner = owner;
   }
}
