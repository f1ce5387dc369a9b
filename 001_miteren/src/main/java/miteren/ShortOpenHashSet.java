/*
 * Keeps distinct short values in an open-addressed short array plus a bit set, because 0 is a
 * valid value: a slot is in use when its key is non-zero or its occupied bit is set. It implements
 * the raw java.util.Set interface by boxing to Short, with probing, adding and deleting done by
 * Accessors helpers and bulk reads scanning both arrays directly. Deleting a slot can move another
 * entry into it, so loops that delete while scanning check that slot again.
 */
package miteren;

import it.unimi.dsi.fastutil.HashCommon;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Open-addressing hash set of short values.
 */
public final class ShortOpenHashSet implements Set {
   /** The backing array provides the data storage. */
   public short[] keys;
   
   /** The number of stored entries. */
   public int size;
   
   /** This bit set marks which slots are occupied. */
   public long[] occupied;
   
   /** This load factor determines whether the backing array will be resized. */
   int loadFactor;

   @Override /* Set */
   public final int size() {
      return size;
   }

   @Override
   public final void clear() {
      // Both arrays must be cleared; a leftover occupied bit would make a freed slot look like a
      // stored 0.
      Arrays.fill(keys, (short) 0);
      Arrays.fill(occupied, 0L);
      size = 0;
   }

   @Override /* Set */
   public final Iterator iterator() {
      return Accessors.shortSetIterator(this);
   }

   @Override
   public final Object[] toArray() {
      return toArray(new Object[size]);
   }
   
   @Override
   public final Object[] toArray(Object[] result) {
      if (result.length < size) {
         result = (Object[]) Array.newInstance(result.getClass().getComponentType(), size);
      }
      int current = 0;
      short k;
      for (int i=0; i < keys.length; i++) {
         // Slot i's flag is bit i & 63 of word i >>> 6; slot 70 is bit 6 of word 1.
         if ((k = keys[i]) != 0 || (occupied[i >>> 6] & (1L << (i & 63))) != 0 ) {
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
      if (obj instanceof Short && Accessors.containsShort(this, ((Short) obj).shortValue())) {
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
      // After the instanceof test the (short) cast only unboxes and cannot fail.
      if (obj instanceof Short && Accessors.removeShort(this, (short) obj)) {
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
      // The cast throws ClassCastException for any non-Short argument.
      return Accessors.addShort(this, (Short) obj);
   }
   
   @Override
   public final boolean addAll(Collection coll) {
      boolean modifed = false;
      for (Object obj : coll) {
         // Casting to short unboxes, so a non-Short element throws ClassCastException and null
         // throws NullPointerException, with earlier elements already added.
         modifed |= Accessors.addShort(this, (short) obj);
      }
      return modifed;
   }
   
   @Override
   public final boolean retainAll(Collection coll) {
      // determine the collection changes
      boolean modified = false;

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
               if (obj instanceof Short) {
                  // Each Short element marks the slot Accessors.slotOfShort returns for it; an
                  // in-use slot left unmarked is gathered below.
                  index = Accessors.slotOfShort(this, ((Short) obj).shortValue());
                  retained[index] = true;
               }
            }
            short k;
            // Values to drop are collected first and removed afterwards, since removal can move
            // entries and would make the slot marks wrong.
            short[] removed = new short[keys.length];
            int position = 0;
            for (int i=0; i < keys.length; i++) {
               if ((k = keys[i]) != 0 || (occupied[i >>> 6] & (1L << (i & 63))) != 0) {
                  if (!retained[i]) {
                     removed[position] = k;
                     position++;
                  }
               }
            }
            modified = position > 0;
            for (int i=0; i < position; i++) {
               Accessors.removeShort(this, removed[i]);
            }
         } else {
            // attempt simple, plain iterative method
            short k;
            for (int i=0; i < keys.length; i++) {
               if ((k = keys[i]) != 0 || (occupied[i >>> 6] & (1L << (i & 63))) != 0) {
                  if (!coll.contains(k)) {
                     modified = true;
                     Accessors.removeShortSlot(this, i);
                     // If slot i is in use again after removal, an entry was moved in, so i steps
                     // back to test that entry too.
                     if (keys[i] != 0 || (occupied[i >>> 6] & (1L << (i & 63))) != 0) {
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
      // With equal sizes, finding each own value in coll is enough, since no value is stored
      // twice.
      if (coll.size() != size) {
         return false;
      }

      // compare values
      short k;
      // Another ShortOpenHashSet is probed with containsShort directly instead of boxing each
      // value.
      if (obj instanceof ShortOpenHashSet) {
         ShortOpenHashSet other = (ShortOpenHashSet) obj;
         // optimized check
         for (int i=0; i < keys.length; i++) {
            if ((k = keys[i]) != 0 || (occupied[i >>> 6] & (1L << (i & 63))) != 0) {
               if (!Accessors.containsShort(other, k)) {
                  return false;
               }
            }
         }
         return true;
      }
      // simple check
      for (int i=0; i < keys.length; i++) {
         if ((k = keys[i]) != 0 || (occupied[i >>> 6] & (1L << (i & 63))) != 0) {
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
      for (int i=0; i < keys.length; i++) {
         // Sums Short.hashCode of stored values as the Set contract requires; skipping zero keys
         // loses nothing because Short.hashCode(0) is 0.
         if (keys[i] != 0) {
            hashcode += Short.hashCode(keys[i]);
         }
      }
      return hashcode;
   }
   
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append('[');

      // first suppresses the separator before the leading value, giving output such as [0, 5].
      boolean first = true;
      short k;
      for (int i=0, l=keys.length; i < l; i++) {
         if ((k = keys[i]) != 0 || (occupied[i >>> 6] & (1L << (i & 63))) != 0) {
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
   
   static final boolean assertionsOff = !ShortOpenHashSet.class.desiredAssertionStatus();

   private ShortOpenHashSet() {
      // 160 is 10 shifted left by four, the same form ObjectOpenHashSet2 uses; the result is
      // rounded up to a power of two.
      int capacity = BytecodeUtil.capacityFor(160, 10);
      int arrayLength = HashCommon.nextPowerOfTwo(capacity);
      this.loadFactor = 10;
      keys = new short[arrayLength];
      // One long per 64 slots, rounded up: 256 slots need (256 + 63) >>> 6 = 4 words.
      occupied = new long[(arrayLength + 63) >>> 6];
   }

   /**
    * The marker is ignored; the private constructor does all the setup.
    */
   public ShortOpenHashSet(byte marker) {
      this();
   }
}
