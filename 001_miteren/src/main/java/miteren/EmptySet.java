/*
 * A set that always has size 0, iterates over nothing and rejects add with
 * UnsupportedOperationException.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

final class EmptySet extends AbstractSet
{

    public EmptySet()
    {
    }

    public final Iterator iterator()
    {
        return Collections.emptySet().iterator();
    }

    public final int size()
    {
        return 0;
    }

    public final boolean add(Object obj)
    {
        throw new UnsupportedOperationException();
    }
}
