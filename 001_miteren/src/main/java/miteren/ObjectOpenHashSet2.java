/*
 * Keeps distinct non-null objects in an open-addressed Object array where null marks a free slot,
 * and implements the raw java.util.Set interface over it. Accessors.slotOfObject returns the slot
 * an element occupies or would take, and add, contains, remove and the bulk retain step all build
 * on that slot. Accessors.removeObjectSlot deletes an entry and may move another one into the
 * freed slot. The table grows through Accessors.rehashObjectSet once size passes ten sixteenths of
 * its length.
 */
package miteren;

import it.unimi.dsi.fastutil.HashCommon;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Open-addressing hash set of non-null objects.
 *
 */
public final class ObjectOpenHashSet2 implements Set {
   /** The backing array provides the data storage. */
   public Object[] table;
   
   /** The number of stored entries. */
   public int size;

   /** This load factor determines whether the backing array will be resized. */
   private int loadFactor;

   @Override
   public final boolean add(Object element) {
      // Null cannot be stored because a null slot means free.
      if (element == null) {
         throw new NullPointerException();
      }
      int position = Accessors.slotOfObject(this, element);
      // An empty slot means the element is absent and is also where it belongs, so it is placed
      // there; an occupied slot is taken to mean the element is already present.
      if (table[position] == null) {
         table[position] = element;
         size++;
         // With loadFactor 10 and 32 slots the limit is 32 * 10 / 16 = 20, so adding the 21st
         // element triggers a rehash.
         if (size > table.length * loadFactor / 16) {
            Accessors.rehashObjectSet(this);
         }
         return true;
      }
      return false;
   }
   
   @Override
   public final boolean addAll(final Collection coll) {
      boolean totalModified = false;
      for (final Iterator it = coll.iterator(); it.hasNext();) {
         final Object element = it.next();
         // The |= keeps adding after the first change; a null element throws NullPointerException
         // from add, with earlier ones already added.
         totalModified |= add(element);
      }
      return totalModified;
   }
   
   @Override
   public final void clear() {
      Arrays.fill(table, null);
      size = 0;
   }
   
   @Override
   public final boolean contains(final Object element) {
      if (element == null) {
         return false;
      }
      final int position = Accessors.slotOfObject(this, element);
      if (table[position] != null) {
         return true;
      }
      return false;
   }
   
   @Override
   public final boolean containsAll(final Collection coll) {
      for (final Iterator it = coll.iterator(); it.hasNext();) {
         if (!contains(it.next())) {
            return false;
         }
      }
      return true;
   }
   
   @Override /* Set */
   public final boolean equals(final Object obj) {
      if (obj == this) {
         return true;
      }
      if (!(obj instanceof Set)) {
         return false;
      }
      
      Set set = (Set) obj;
      // With equal sizes, finding each own element in the other set proves equality, since the
      // table holds no duplicates.
      if (set.size() != size) {
         return false;
      }

      Object element;
      for (int i = 0; i < table.length; i++) {
         if ((element = table[i]) != null) {
            if (!set.contains(element)) {
               return false;
            }
         }
      }
      return true;
   }
   
   @Override
   public final int hashCode() {
      int hash = 0;
      Object element;
      for (int i = 0; i < table.length; i++) {
         if ((element = table[i]) != null) {
            // Sum of element hashes as the Set contract requires, so equal sets of any
            // implementation hash alike.
            hash += element.hashCode();
         }
      }
      return hash;
   }
   
   @Override
   public final boolean isEmpty() {
      if (size == 0) {
         return true;
      }
      return false;
   }
   
   @Override /* Set */
   public final Iterator iterator() {
      return new ArrayIterator(this);
   }
   
   @Override
   public final boolean remove(final Object element) {
      if (element == null) {
         return false;
      }
      final int position = Accessors.slotOfObject(this, element);
      // Returns removeObjectSlot's answer for the slot found by the same probe that add and
      // contains use.
      return Accessors.removeObjectSlot(this, position);
   }
   
   @Override
   public final boolean removeAll(final Collection coll) {
      boolean totalModified = false;
      for (final Iterator it = coll.iterator(); it.hasNext();) {
         totalModified |= remove(it.next());
      }
      return totalModified;
   }
   
   @Override
   public final boolean retainAll(final Collection coll) {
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
            boolean[] retained = new boolean[table.length];
            Iterator it;
            int index;
            for (it = coll.iterator(); it.hasNext(); ) {
               // Each element marks the slot slotOfObject gives it; elements not in this set map
               // to free slots, so only entries that are present get protected.
               index = Accessors.slotOfObject(this, it.next());
               retained[index] = true;
            }
            Object element;
            // Entries are gathered first and removed afterwards, because removal can move entries
            // between slots and would make the marks wrong.
            Object[] removed = new Object[table.length];
            int position = 0;
            for (int i=0; i < table.length; i++) {
               if ((element = table[i]) != null) {
                  if (!retained[i]) {
                     removed[position] = element;
                     position++;
                  }
               }
            }
            modified = position > 0;
            for (int i=0; i < position; i++) {
               remove(removed[i]);
            }
         } else {
            // attempt simple, plain iterative method
            Object element;
            for (int i=0; i < table.length; i++) {
               if ((element = table[i]) != null) {
                  if (!coll.contains(element)) {
                     modified = true;
                     Accessors.removeObjectSlot(this, i);
                     // A non-null slot i after removal holds an entry that was moved in, so i
                     // steps back to test that entry too.
                     if (table[i] != null) {
                        i--;
                     }
                  }
               }
            }
         }
      }
      return modified;
   }
   
   @Override /* Set */
   public final int size() {
      return size;
   }

   @Override
   public final Object[] toArray()  {
      return toArray(new Object[size]);
   }

   @Override
   public final Object[] toArray(Object[] result) {
      if (result.length < size) {
         // A too-short array is replaced by a new one of the same component type with exactly size
         // elements.
         result = (Object[])Array.newInstance(result.getClass().getComponentType(), size);
      }
      int current = 0;
      Object element;
      for (int i=0; i < table.length; i++) {
         if ((element = table[i]) != null) {
            result[current++] = element;
         }
      }
      if (current < result.length) {
         // Every slot after the copied elements is nulled; an array of length 6 holding 4 elements
         // has indexes 4 and 5 cleared.
         Arrays.fill(result, current, result.length, null);
      }
      return result;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append('[');

      boolean empty = true;
      Object element;
      for (int i=0, l=table.length; i < l; i++) {
         if ((element = table[i]) != null) {
            if (empty) {
               empty = false;
            } else {
               builder.append(", ");
            }
            builder.append(element);
         }
      }
      builder.append(']');
      return builder.toString();
   }

   static final boolean assertionsOff = !ObjectOpenHashSet2.class.desiredAssertionStatus();

   public ObjectOpenHashSet2(final Collection coll) {
      // The hint is raised to at least 2, so an empty collection passes 2 rather than 0, which the
      // sized constructor rejects.
      this(Math.max(coll.size(), 2));
      addAll(coll);
   }

   private ObjectOpenHashSet2(final int initialCapacity) {
      this(initialCapacity, (byte) 0);
   }

   public ObjectOpenHashSet2() {
      // Passes 10 directly to the marker constructor, which shifts it to 160 as on the other
      // paths.
      this(10, (byte) 0);
   }
   
   private ObjectOpenHashSet2(final int initialCapacity, final byte marker) {
      if (initialCapacity <= 0) {
         throw new IllegalArgumentException("initialCapacity has to be at least 1");
      }
      // The capacity is shifted left by four before capacityFor, so 10 becomes 160, and the result
      // is rounded up to a power of two.
      final int capacity = BytecodeUtil.capacityFor(initialCapacity << 4, 10);
      final int arrayLength = HashCommon.nextPowerOfTwo(capacity);
      this.loadFactor = 10;
      table = new Object[arrayLength];
   }
}
