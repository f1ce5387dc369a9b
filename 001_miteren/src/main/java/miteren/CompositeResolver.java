/*
 * Combines several c_2932 delegates. m_6553 gathers and merges the lists the delegates return,
 * while every other interface method forwards to the object that Constants2.fallback supplies for
 * this instance. When ranges is null, each delegate is asked in order. Otherwise ranges is read as
 * groups, and each group picks at most one delegate for the key derived from id.
 */
package miteren;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.c_1652;
import unnamed.c_1945;
import unnamed.c_2355;
import unnamed.c_2932;
import unnamed.c_3024;
import unnamed.c_543;

public final class CompositeResolver implements c_2932
{
	public final c_2932[] delegates;
	private long[] ranges;

    @Override
	public final c_543 m_2879()
	{
		return Constants2.fallback(this).m_2879();
	}

    @Override
	public final boolean m_7581()
	{
		return Constants2.fallback(this).m_7581();
	}

    @Override
	public final boolean m_3363()
	{
		return Constants2.fallback(this).m_3363();
	}

    @Override
	public final c_3024 m_9771()
	{
		return Constants2.fallback(this).m_9771();
	}

    public CompositeResolver(c_2932[] delegates, long[] ranges)
	{
		this.delegates = delegates;
		this.ranges = ranges;
    }

    @Override
	public final c_1945 m_1457()
	{
		return Constants2.fallback(this).m_1457();
	}

    @Override
	public final List m_6553(c_1652 world, c_2355 side, long id)
	{
		c_2932[] delegates = this.delegates;
		long[] ranges = this.ranges;
		// "shared" stays true while list is still a delegate's own result and must be copied before adding
		List list = null; boolean shared = true;

        if (ranges != null)
        {
            // Each group starts with a header long whose high 32 bits are the range passed to
            // findSlot along with the key. After the header is consumed, its low 32 bits give how
            // many following longs to skip to reach the next header.
            for (int i = 0, key = Constants2.keyOf(id); i < ranges.length; )
            {
				int range = (int)(ranges[i++] >>> 32);

                // findSlot returns -1 when this group has no delegate for the key, and a null
                // delegate in the chosen slot is skipped as well.
                int slot = Constants2.findSlot(ranges, i, range, key);

    			i += (int)ranges[i - 1];

                c_2932 delegate;

                if (slot != -1 && (delegate = delegates[slot]) != null)
                {
                    List result = delegate.m_6553(world, side, id);
                    
                    if (!result.isEmpty())
                    {
                    	// A single non-empty result is returned as the delegate's own list,
                    	// uncopied. For results [a], [] and [b, c], [a] is kept and the empty list
                    	// is ignored. The third result then triggers a new ArrayList of capacity
                    	// 3, which holds a followed by b and c.
                    	if (list == null)
                    	{
                    		list = result;
                    	}
                    	else
                    	{
                    		if (shared)
                    		{
                    			shared = false;

                    			List old = list;
                    			
                    			(list = new ArrayList(old.size() + result.size())).addAll(old);
                    		}
                    		
                    		list.addAll(result);
                    	}
                    }
                }
            }
        }
        else for (c_2932 delegate : delegates)
		{
			List result;
			
			if (!(result = delegate.m_6553(world, side, id)).isEmpty())
			{
				if (list == null)
				{
					list = result;
				}
				else
				{
					if (shared)
					{
						shared = false;

						List old = list;
						
						(list = new ArrayList(old.size() + result.size())).addAll(old);
					}
					
					list.addAll(result);
				}
			}
		}
		
        // When no delegate returned anything, the shared immutable empty list is returned rather
        // than null.
        return list != null ? list : Collections.emptyList();
	}

    @Override
	public final boolean m_9164()
	{
		return Constants2.fallback(this).m_9164();
	}
}
