package miteren;

import java.util.Iterator;

/**
 * Iterates an IdentityMap's slots: lastIndex is the slot last returned, nextIndex the next to
 * return, -1 meaning unset; BytecodeUtil searches and removes slots.
 */
public abstract class IndexedIterator implements Iterator
{
	public final IdentityMap owner;
	public int lastIndex;
	public int nextIndex;
	private static boolean assertionsDisabled;
	
	static
	{
		// Takes the assertion status of IdentityMap rather than of this class.
		assertionsDisabled = IdentityMap.class.desiredAssertionStatus() ^ true;
	}
	
	public IndexedIterator(IdentityMap owner)
	{
        this(owner, (byte)0);
	}
	
	private IndexedIterator(IdentityMap owner, byte unused)
	{
		this.owner = owner;
        this.lastIndex = -1;
        this.nextIndex = -1;
	}
	
	public void remove()
	{
		if (this.lastIndex == -1)
		{
			throw new IllegalStateException("value already removed, call next first");
		}
		else
		{
			if (!assertionsDisabled && (BytecodeUtil.identityKeys(this.owner))[this.lastIndex] == BytecodeUtil.emptyIdentityKey())
			{
				throw new AssertionError();
			}
			else
			{
				BytecodeUtil.removeAt(this.owner, this.lastIndex);
				
				// another entry was shifted into the freed slot, so it has to be visited again
				if ((BytecodeUtil.identityKeys(this.owner))[this.lastIndex] != BytecodeUtil.emptyIdentityKey())
				{
					// lastIndex is stepped back before the search and set to -1 afterwards, so a
					// second remove() without next() throws.
					--this.lastIndex;
					BytecodeUtil.findNextIdentity(this);
					this.lastIndex = -1;
				}
			}
		}
	}
	
	public boolean hasNext()
	{
		if (this.nextIndex == -1)
		{
			BytecodeUtil.findNextIdentity(this);
		}
		
		// Reaching the key array length means no slot is left.
		return this.nextIndex < (BytecodeUtil.identityKeys(this.owner)).length;
	}
}
