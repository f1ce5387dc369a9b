/*
 * Iterates a LongOpenHashSet's keys by slot: lastIndex is the slot last returned, nextIndex the
 * next, -1 meaning unset.
 */
package miteren;

public class LongValueIterator extends LongIterator
{
	private static boolean assertionsDisabled;
	public final LongOpenHashSet owner;
	public int lastIndex;
	public int nextIndex;
	
	static
	{
		assertionsDisabled = LongOpenHashSet.class.desiredAssertionStatus() ^ true;
	}
	
	private LongValueIterator(LongOpenHashSet owner)
	{
		this.lastIndex = -1;
		this.nextIndex = -1;
		this.owner = owner;
	}
	
	public Object next()
	{
		// Returns the key from nextLong, boxed as Long.
		return this.nextLong();
	}
	
	public void remove()
	{
		if (this.lastIndex == -1)
		{
			throw new IllegalStateException("value already removed, call next first");
		}
		
		// The empty-key marker is obtained from the owning set each time it is compared.
		if (!assertionsDisabled && (BytecodeUtil.longKeys(this.owner))[this.lastIndex] == BytecodeUtil.emptyLongKey(this.owner))
		{
			throw new AssertionError();
		}
		
		Accessors.removeLongSlot(this.owner, this.lastIndex);
		
		// another entry was shifted into the freed slot, so it has to be visited again
		if ((BytecodeUtil.longKeys(this.owner))[this.lastIndex] != BytecodeUtil.emptyLongKey(this.owner))
		{
			// Steps back before searching and clears lastIndex afterwards, so calling remove()
			// again without next() throws.
			--this.lastIndex;
			BytecodeUtil.findNextLong(this);
			this.lastIndex = -1;
		}
	}
	
	public boolean hasNext()
	{
		if (this.nextIndex == -1)
		{
			BytecodeUtil.findNextLong(this);
		}
		
		return this.nextIndex < (BytecodeUtil.longKeys(this.owner)).length;
	}
	
	public final long nextLong()
	{
		// advanceLong must leave lastIndex on the slot being returned, since the key is read from
		// there.
		BytecodeUtil.advanceLong(this);
		return (BytecodeUtil.longKeys(this.owner))[this.lastIndex];
	}
	
	public final Long nextValue()
	{
		return this.nextLong();
	}
	
	public LongValueIterator(LongOpenHashSet owner, byte unused)
	{
		this(owner);
	}
}
