/*
 * Stores distinct long values in an open-addressed array where a slot equal to emptyValue counts
 * as free, and exposes them through the raw java.util.Set interface by boxing to Long. Probing,
 * adding and deleting go through Accessors helpers, while bulk reads such as toArray, equals,
 * hashCode and toString scan keys directly. Deleting a slot can move another entry into it, so a
 * loop that deletes while scanning checks that slot again. contains and remove treat non-Long
 * arguments as absent.
 */
package miteren;

import it.unimi.dsi.fastutil.HashCommon;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Open-addressing hash set of long values.
 */
public final class LongOpenHashSet implements Set {
   /** The backing array provides the data storage. */
   public long[] keys;

   /** The number of stored entries. */
   public int size;
   
   /** This value determines the origin value of empty entries. */
   public long emptyValue;
   
   /** This integer tracks the load factor for this set. */
   int loadFactor;

   @Override /* Set */
   public final int size() {
      return size;
   }

   @Override
   public final void clear() {
      // Slots are refilled with emptyValue, not zero, because emptyValue is what marks a slot
      // free.
      Arrays.fill(keys, emptyValue);
      size = 0;
   }

   @Override /* Set */
   public final Iterator iterator() {
      return Accessors.longSetIterator(this);
   }

   @Override
   public final Object[] toArray() {
      return toArray(new Object[size]);
   }
   
   @Override
   public final Object[] toArray(Object[] result) {
      // A too-short array is replaced by a new one of the same component type with exactly size
      // elements; length 3 for five values becomes length 5.
      if (result.length < size) {
         result = (Object[]) Array.newInstance(result.getClass().getComponentType(), size);
      }
      int current = 0;
      long k;
      for (int i=0; i < keys.length; i++) {
         if ((k = keys[i]) != emptyValue) {
            // Each long is autoboxed to Long, so an array whose component type cannot hold Long
            // throws ArrayStoreException here.
            result[current++] = k;
         }
      }
      if (current < result.length) {
         Arrays.fill(result, current, result.length, null);
      }
      return result;
   }
   
   @Override
   public final boolean contains(Object obj) {
      // Any non-Long argument, including null, is reported absent without probing.
      if (obj instanceof Long && Accessors.containsLong(this, ((Long) obj).longValue())) {
         return true;
      }
      return false;
   }
   
   @Override
   public final boolean containsAll(Collection coll) {
      for (Object obj : coll) {
         if (!contains(obj)) {
            return false;
         }
      }
      return true;
   }
   
   @Override
   public final boolean remove(Object obj) {
      if (obj instanceof Long && Accessors.removeLong(this, ((Long) obj).longValue())) {
         return true;
      }
      return false;
   }
   
   @Override
   public final boolean removeAll(Collection coll) {
      boolean modified = false;
      for (Object obj : coll) {
         modified |= remove(obj);
      }
      return modified;
   }
   
   @Override
   public final boolean add(Object obj) {
      // The cast throws ClassCastException for a non-Long argument.
      return Accessors.addLong(this, (Long) obj);
   }
   
   @Override
   public final boolean addAll(Collection coll) {
      boolean modifed = false;
      for (Object obj : coll) {
         // Unboxing through longValue makes a null element throw NullPointerException, with
         // earlier elements already added.
         modifed |= Accessors.addLong(this, ((Long)obj).longValue());
      }
      return modifed;
   }
   
   @Override
   public final boolean retainAll(Collection coll) {
      // determine the collection changes
      boolean modified = false;

      // An empty set reports no change even when coll is empty.
      if (!isEmpty()) {
         int size = coll.size();
         if (size <= 0) {
            // clear, if parameter collection is empty
            clear();
            modified = true;
         } else if (!(coll instanceof Set) && size >= 20) {
            // optimization for cases where argument is not a Set
            boolean[] retained = new boolean[keys.length];
            Object obj;
            int index;
            for (Iterator it = coll.iterator(); it.hasNext(); ) {
               obj = it.next();
               if (obj instanceof Long) {
                  // Each Long element marks the slot Accessors.slotOfLong returns for it; an
                  // occupied slot left unmarked is dropped below.
                  index = Accessors.slotOfLong(this, ((Long) obj).longValue());
                  retained[index] = true;
               }
            }
            long k;
            // Values to drop are gathered first and removed afterwards, since removal can move
            // entries between slots and would make the marks point at the wrong entries.
            long[] removed = new long[keys.length];
            int position = 0;
            for (int i=0; i < keys.length; i++) {
               if ((k = keys[i]) != emptyValue) {
                  if (!retained[i]) {
                     removed[position] = k;
                     position++;
                  }
               }
            }
            modified = position > 0;
            for (int i=0; i < position; i++) {
               Accessors.removeLong(this, removed[i]);
            }
         } else {
            // attempt simple, plain iterative method
            long k;
            for (int i=0; i < keys.length; i++) {
               if ((k = keys[i]) != emptyValue) {
                  if (!coll.contains(k)) {
                     modified = true;
                     Accessors.removeLongSlot(this, i);
                     // If slot i is occupied again after removeLongSlot, an entry was moved into
                     // it, so i steps back to test that entry too.
                     if (keys[i] != emptyValue) {
                        i--;
                     }
                  }
               }
            }
         }
      }
      return modified;
   }
   
   @Override
   public final boolean isEmpty() {
      if (size == 0) {
         return true;
      }
      return false;
   }

   @Override
   public final boolean equals(Object obj) {
      // check identity
      if (obj == this) {
         return true;
      }
      if (!(obj instanceof Set)) {
         return false;
      }
      
      // check length
      Set coll = (Set) obj;
      // Once sizes match, finding each own value in the other set proves equality, since no value
      // is stored twice.
      if (coll.size() != size) {
         return false;
      }

      // compare values
      long k;
      if (obj instanceof LongOpenHashSet) {
         LongOpenHashSet other = (LongOpenHashSet) obj;
         // optimized check
         for (int i=0; i < keys.length; i++) {
            if ((k = keys[i]) != emptyValue) {
               if (!Accessors.containsLong(other, k)) {
                  return false;
               }
            }
         }
         return true;
      }
      // simple check
      for (int i=0; i < keys.length; i++) {
         if ((k = keys[i]) != emptyValue) {
            if (!coll.contains(k)) {
               return false;
            }
         }
      }
      return true;
   }
   
   @Override
   public final int hashCode() {
      int hashcode = 0;
      long value;
      for (int i=0; i < keys.length; i++) {
         value = keys[i];
         // Sums Long.hashCode of stored values as the Set contract requires; skipping zero changes
         // nothing because Long.hashCode(0) is 0.
         if (value != 0 && value != emptyValue) {
            hashcode += Long.hashCode(value);
         }
      }
      return hashcode;
   }
   
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append('[');

      boolean first = true;
      long k;
      for (int i=0, l=keys.length; i < l; i++) {
         if ((k = keys[i]) != emptyValue) {
            if (first) {
               first = false;
            } else {
               builder.append(", ");
            }
            builder.append(k);
         }
      }
      builder.append(']');
      return builder.toString();
   }
   
   static final boolean assertionsOff = !LongOpenHashSet.class.desiredAssertionStatus();

   public LongOpenHashSet() {
      this((byte) 0);
   }
   
   private LongOpenHashSet(byte marker) {
      // 160 is an initial capacity of 10 shifted left by four, the same form ObjectOpenHashSet2
      // passes to capacityFor; the result is rounded up to a power of two.
      int capacity = BytecodeUtil.capacityFor(160, 10);
      int arrayLength = HashCommon.nextPowerOfTwo(capacity);
      this.loadFactor = 10;
      keys = new long[arrayLength];
   }
}
