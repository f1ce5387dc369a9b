/*
 * Open-addressing hash set of non-null objects stored directly in table, where a null slot is
 * empty. BytecodeUtil supplies the probing: indexOf gives an object's slot or the empty slot where
 * it would go, removeAt removes the entry at a slot, and rehash grows table. add calls rehash once
 * size passes fillFactor sixteenths of the table length.
 */
package miteren;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ObjectOpenHashSet implements Set
{
      /**
       * Count of occupied slots, raised by add, zeroed by clear and otherwise changed through
       * BytecodeUtil.
       */
      public int size;
      /**
       * Load limit in sixteenths of the table length.
       */
      private int fillFactor;
      public Object[] table;

      public final int size()
      {
            return size;
      }

      public final boolean isEmpty()
      {
            if(size == 0)
            {
                  return true; 
            }

            return false;
      }

      public final boolean contains(Object o)
      {
            // null is never stored, so it is reported absent without probing.
            if(o == null)
            {
                  return false;
            }

            int index = BytecodeUtil.indexOf(this, o);

            // indexOf stops at the object's slot or at an empty one, so a non-null slot means
            // found.
            if(table[index] != null)
            {
                  return true;
            }
            else
            {
                  return false;
            }
      }

      public ObjectOpenHashSet()
      {
            super();

            int required = BytecodeUtil.capacityFor(160, 10);

            int actual = BytecodeUtil.roundUpPow2(required);

            // Must match the 10 used to size the table, so the resize limit in add agrees with the
            // initial sizing.
            this.fillFactor = 10;
            this.table = new Object[actual];
      }

      public final Iterator iterator()
      {
            return new NullableArrayIterator(this, (byte) 0);
      }

      public final Object[] toArray()
      {
            return toArray(new Object[size]);
      }

      @SuppressWarnings({"unchecked", "rawtypes"})
      public final Object[] toArray(Object[] array)
      {
            // A too-small array is replaced by a new one of the same component type, so a
            // String[0] becomes a String[size].
            if (array.length < size)
            {
                  array = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
            }

            int count = 0;

            for(int i = 0; i < table.length; i++)
            {
                  Object key;

                  if((key = table[i]) != null)
                  {
                        array[count++] = key;
                  }
            }

            // Every slot past the copied elements is nulled: a length-10 array given 3 elements
            // gets null at 3 through 9.
            if (count < array.length)
            {
                  Arrays.fill(array, count, array.length, null);
            }

            return array;
      }

      public final boolean add(Object o)
      {
            // Rejected because a null slot marks an empty one.
            if (o == null)
            {
                  throw new NullPointerException();
            }

            int slot = BytecodeUtil.indexOf(this, o);

            Object key = table[slot];

            if(key == null)
            {
                  table[slot] = o;

		  ++size;

                  // With a 256-slot table the limit is 256 * 10 / 16 = 160, so the 161st element
                  // triggers rehash.
                  if(size > table.length * fillFactor / 16)
                  {
                        BytecodeUtil.rehash(this);
                  }

                  return true;
            }

            return false;
      }

      public final boolean remove(Object o)
      {
		// null can never be present, so no slot is probed.
		if (o == null)
		{
			return false;
		}

		return BytecodeUtil.removeAt(this, BytecodeUtil.indexOf(this, o));
      }

      public final boolean containsAll(final Collection c)
      {
		for (Object o : c)
		{
			// A null element in c counts as missing, since contains(null) is false.
			if (!contains(o))
			{
				return false;
			}
		}

		return true;
      }

      public final boolean addAll(final Collection c)
      {
		boolean modified = false;

		for (Object o : c)
		{
			// |= keeps adding after the first success; a null element throws from add after the
			// earlier ones are in.
			modified |= add(o);
		}

		return modified;
      }

      public final boolean removeAll(final Collection c)
      {
		boolean modified = false;

		for (Object o : c)
		{
			// |= keeps calling remove for every element, so all matches are removed.
			modified |= remove(o);
		}

		return modified;
      }

      public final boolean retainAll(Collection c)
      {
		boolean modified = false;

		// An empty set has nothing to drop, so the result stays false.
		if (!isEmpty())
		{
			int size;

			if ((size = c.size()) <= 0)
			{
				// An empty collection retains nothing, so every element is dropped.
				clear();
				modified = true;
			}
			else if (!(c instanceof Set) && size >= 20)
			{
				// For a non-Set collection of 20 or more elements, each element is located once
				// through indexOf and its slot marked, instead of calling c.contains for every
				// key; unmarked occupied slots hold keys to drop.
				boolean[] inCollection = new boolean[table.length];
				Iterator it = c.iterator();

				while(it.hasNext())
				{
					inCollection[BytecodeUtil.indexOf(this, it.next())] = true;
				}

				// Keys to drop are collected first and removed afterwards, since a removal can
				// move another key into a freed slot and leave the marks stale.
				Object[] keys = new Object[table.length];

				Object key;
				int slot, j = 0;

				for(slot = 0; slot < table.length; slot++)
				{
					if ((key = table[slot]) != null)
					{
						if (!inCollection[slot])
						{
							keys[j] = key;
							j++;
						}
					}
				}

				modified = j > 0;

				for(slot = 0; slot < j; slot++)
				{
					remove(keys[slot]);
				}
			}
			else
			{
				Object key;
				int slot;

				for(slot = 0; slot < table.length; slot++)
				{
					if ((key = table[slot]) != null)
					{
						if (!c.contains(key))
						{
							modified = true;
							BytecodeUtil.removeAt(this, slot);

                                                        // removeAt can move another key into the freed slot;
                                                        // slot-- and the loop's slot++ bring the scan back
                                                        // to that slot, so a key moved into slot 7 is
                                                        // checked at 7 again.
                                                        if(table[slot] != null)
                                                        {
                                                              slot--;
                                                        }
						}
					}
				}
			}
		}

		return modified;
      }

      public final void clear()
      {
            // Every slot is nulled; the table keeps its current length.
            java.util.Arrays.fill(table, null);

            size = 0;
      }

      public final int hashCode()
      {
		Object key;
		int result = 0;

		for(int i = 0; i < table.length; i++)
		{
			if((key = table[i]) != null)
			{
				// Summing element hashes matches the Set contract, so equal sets hash alike
				// whatever their slot order.
				result += key.hashCode();
			}
		}

		return result;
      }

      public final boolean equals(Object o)
      {
            if (o == this)
            {
                  return true;
            }
            else if(!(o instanceof Set))
            {
                  return false;
            }
            else
            {
                  Set set = (Set)o;

		// With equal sizes, finding every key here in the other set is enough for equality under
		// the Set contract.
		if (set.size() != size)
		{
			return false;
		}

		Object key;
		int i;

		for(i = 0; i < table.length; i++)
		{
			if((key = table[i]) != null)
			{
				if (!set.contains(key))
				{
					return false;
				}
			}
		}

		return true;
            }
      }

      public final String toString()
      {
            StringBuilder builder;

            (builder = new StringBuilder()).append('[');

            boolean first = true;

            int i = 0;
		
            for(int length = table.length; i < length; i++)
            {
                  Object key;

                  if((key = table[i]) != null)
                  {
                        // first suppresses the separator before the first element, giving [a, b].
                        if(!(first))
                        {
                              builder.append(", ");
                        }
                        else
                        {
                              first = false;
                        }

                        builder.append(key);
                  }
            }

            builder.append(']');

            return builder.toString();
      }

      /**
       * True when assertions are disabled for this class.
       */
      static final boolean assertionsOff = !ObjectOpenHashSet.class.desiredAssertionStatus();
}
