/*
 * Presents a base set with an overlay of pending changes. When layers is 0, every call goes
 * straight to base. When layers is positive, new elements go to added, removed base elements go to
 * removed, and reads combine them as base minus removed plus added. Assertions check the rules the
 * arithmetic depends on: added never holds a base element, removed only holds base elements, and
 * nothing is in both. Since the overlay is consulted only while layers is positive, returning
 * layers to 0 makes reads show base alone again.
 */
package miteren;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

// While layers > 0, changes are recorded in added/removed instead of touching the base set
public final class PatchedSet
    implements Set
{

    public PatchedSet(Set source)
    {
        base = source;
        added = new ObjectOpenHashSet2();
        removed = new ObjectOpenHashSet2();
    }

    public final int size()
    {
        // Correct only under the overlay rules. For example, with base {a, b, c}, after add(d) and
        // remove(a) the size is 3 + 1 - 1 = 3.
        if(layers > 0)
            return (base.size() + added.size()) - removed.size();
        else
            return base.size();
    }

    public final boolean isEmpty()
    {
        return size() == 0;
    }

    public final boolean contains(Object obj)
    {
        if(layers > 0)
        {
            // An element may never be both pending-added and pending-removed.
            if(!$assertionsDisabled && added.contains(obj) && removed.contains(obj))
                throw new AssertionError();
            return (base.contains(obj) && !removed.contains(obj)) || added.contains(obj);
        } else
        {
            return base.contains(obj);
        }
    }

    public final Iterator iterator()
    {
        // While layered, iteration runs over a snapshot array, so later changes do not affect it.
        // Removing through this iterator throws UnsupportedOperationException.
        if(layers > 0)
            return Arrays.asList(toArray()).iterator();
        return base.iterator();
    }

    public final Object[] toArray()
    {
        Object result[] = new Object[size()];
        return toArray(result);
    }

    public final Object[] toArray(Object con[])
    {
        if(layers > 0)
        {
            int count = size();
            // A new array is made with the same component type as the one passed in, so typed
            // arrays keep their type.
            if(con.length < count)
                con = (Object[])Array.newInstance(con.getClass().getComponentType(), count);
            int index = 0;
            Iterator iterator = base.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                Object obj;
                if(!removed.contains(obj = iterator.next()))
                    con[index++] = obj;
            } while(true);
            for(Iterator iterator1 = added.iterator(); iterator1.hasNext();)
                con[index++] = iterator1.next();

            // index equals count only while the overlay rules hold, since size() is computed
            // arithmetically.
            if(!$assertionsDisabled && index != count)
                throw new AssertionError();
            // Every slot after the last element is nulled, not only the first one.
            Arrays.fill(con, index, con.length, null);
            return con;
        } else
        {
            return base.toArray(con);
        }
    }

    public final boolean add(Object obj)
    {
        if(layers > 0)
        {
            // Adding an element that is in base undoes a pending removal. It returns true only if
            // one existed: with base {a}, remove(a) then add(a) gives true, and a second add(a)
            // gives false.
            if(base.contains(obj))
            {
                if(!$assertionsDisabled && added.contains(obj))
                    throw new AssertionError();
                return removed.remove(obj);
            }
            if(!$assertionsDisabled && removed.contains(obj))
                throw new AssertionError();
            return added.add(obj);
        } else
        {
            return base.add(obj);
        }
    }

    public final boolean remove(Object obj)
    {
        if(layers > 0)
        {
            // A base element is hidden by recording it in removed, which returns true only the
            // first time. An element outside base is simply dropped from added.
            if(base.contains(obj))
            {
                if(!$assertionsDisabled && added.contains(obj))
                    throw new AssertionError();
                return removed.add(obj);
            }
            if(!$assertionsDisabled && removed.contains(obj))
                throw new AssertionError();
            return added.remove(obj);
        } else
        {
            return base.remove(obj);
        }
    }

    public final boolean containsAll(Collection c)
    {
        if(layers > 0)
        {
            // Each element is checked through the layered contains. An empty collection gives
            // true.
            for(Iterator iterator = c.iterator(); iterator.hasNext();)
            {
                Object obj;
                if(!contains(obj = iterator.next()))
                    return false;
            }

            return true;
        } else
        {
            return base.containsAll(c);
        }
    }

    public final boolean addAll(Collection c)
    {
        if(layers > 0)
        {
            boolean result = false;
            // |= keeps the loop going over every element. The result is true if any single add
            // changed the view.
            for(Iterator iterator = c.iterator(); iterator.hasNext();)
                result |= add(iterator.next());

            return result;
        } else
        {
            return base.addAll(c);
        }
    }

    public final boolean retainAll(Collection c)
    {
        throw new UnsupportedOperationException();
    }

    public final boolean removeAll(Collection c)
    {
        if(layers > 0)
        {
            boolean result = false;
            for(Iterator iterator = c.iterator(); iterator.hasNext();)
                result |= remove(iterator.next());

            return result;
        } else
        {
            return base.removeAll(c);
        }
    }

    public final void clear()
    {
        // Works on the overlay whatever the value of layers. base itself is never emptied, so the
        // effect shows only through layered reads.
        added.clear();
        removed.addAll(base);
    }

    /**
     * The sets are equal when sizes match and every element of the other set is present in this
     * view.
     */
    public final boolean equals(Object other)
    {
        if(layers > 0)
        {
            if(!(other instanceof Set))
                return false;
            Set set;
            if((set = (Set)other).size() != size())
                return false;
            Object obj;
            for(Iterator iterator = set.iterator(); iterator.hasNext();)
                if(removed.contains(obj = iterator.next()) || !base.contains(obj) && !added.contains(obj))
                    return false;

            return true;
        } else
        {
            return base.equals(other);
        }
    }

    public final int hashCode()
    {
        if(layers > 0)
        {
            Object obj;
            // Matches the usual set hash: the sum of element hashes. added contributes its own
            // sum, and each visible base element adds its hash, with nulls counting as 0.
            int result = added.hashCode();
            Iterator iterator = base.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                if((obj = iterator.next()) != null && !removed.contains(obj))
                    result += obj.hashCode();
            } while(true);
            return result;
        } else
        {
            return base.hashCode();
        }
    }

    public final String toString()
    {
        // Shows the three parts, for example "[a, b]+[d]-[a]".
        if(layers > 0)
            return (new StringBuilder()).append(base.toString()).append("+").append(added.toString()).append("-").append(removed.toString()).toString();
        else
            return base.toString();
    }

    public final Set base;
    public final Set added;
    public final Set removed;
    /**
     * Public and changed by callers. Any positive value turns the overlay on.
     */
    public int layers;
    private static boolean $assertionsDisabled;

    static 
    {
        $assertionsDisabled = !(PatchedSet.class).desiredAssertionStatus();
    }
}
