/*
 * Walks an IntSet's element array by position through Accessors, re-reading the size on every call
 * so removals made through this iterator are seen; remove is allowed once per nextInt.
 */
package miteren;

import java.util.NoSuchElementException;

public class IntArrayIterator extends IntIterator {
   private IntSet source;
   
   private int index = 0;
   
   private boolean removable;     

   public IntArrayIterator(final IntSet newIntSet) {
      super();
      source = newIntSet;
      removable = false;
   }
   
   @Override
   public boolean hasNext() {
      if (index < Accessors.intSetSize(source)) {
         return true;
      }
      return false;
   }
   
   @Override
   public void remove() {
      if (!removable) {
         throw new IllegalStateException("value already removed, call next first");
      }
      // index has already moved past the returned value, so the element at index - 1 is removed
      // and index steps back by one so it counts only the elements still before it.
      Accessors.removeIntAt(source, index - 1);
      index--;
      removable = false;
   }
   
   @Override
   public final int nextInt() {
      if (index >= Accessors.intSetSize(source)) {
         throw new NoSuchElementException("no additional elements to fetch"); //$NON-NLS-1$
      }
      final int value = Accessors.intSetElements(source)[index];
      index++;
      removable = true;
      return value;
   }
}
