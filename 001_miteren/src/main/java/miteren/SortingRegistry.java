/*
 * Holds two shared comparators, set once in the static initializer, and a shared IdentityMap
 * cache.
 */
package miteren;

import java.util.Comparator;
import java.util.Map;

/**
 * Registry to store sorter functions.
 */
public class SortingRegistry {
   public static final Comparator ASCENDING;
   
   public static final Comparator DESCENDING;

   /**
    * volatile makes a replaced cache map visible to all threads.
    */
   public static volatile Map cache = new IdentityMap(1);

   static final boolean assertionsOff = !SortingRegistry.class.desiredAssertionStatus();

   static {
      ASCENDING = new LengthComparator();
      DESCENDING = new NameComparator();
   }
}
