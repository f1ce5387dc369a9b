package miteren;

/**
 * This special iterator implementation uses a value retrieval expression.
*/
public class WrappedIterator extends SlotIterator {
   /** This delegate provides us with the data for the retrieval. */
   public final IntHashMap delegate;

   private WrappedIterator(IntHashMap delegate) {
      super(delegate);
      this.delegate = delegate;
   }

   /**
    * The marker is ignored; this only exposes the private constructor.
    */
   public WrappedIterator(IntHashMap delegate, byte marker) {
      this(delegate);
   }

   @Override /* Iterator */
   public Object next() {
      // Each value is produced by nextWrappedValue rather than read from a slot here.
      return Accessors.nextWrappedValue(this);
   }
}
