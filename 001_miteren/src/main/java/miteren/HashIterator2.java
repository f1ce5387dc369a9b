package miteren;

import java.util.Iterator;

public abstract class HashIterator2 implements Iterator
{
	public final IntIdentityMap table;
	public int current;
	public int next;

	public void remove()
	{
		// current is -1 before the first next and after a remove, so a second remove without next
		// is rejected.
		if(this.current == -1)
		{
			throw new IllegalStateException("value already removed, call next first");
		}

		assert BytecodeUtil.slots(table)[this.current] != BytecodeUtil.emptyIdentityKey();

		BytecodeUtil.removeSlot(this.table, this.current);

		// A refilled slot means another entry moved in. The cursor steps back one before seek
		// so that entry is not skipped.
		if(BytecodeUtil.slots(table)[this.current] != BytecodeUtil.emptyIdentityKey())
		{
			--this.current;
			BytecodeUtil.seek(this);

			this.current = -1;
		}
	}

	private HashIterator2(IntIdentityMap table)
	{
		super();

		this.table = table;
		this.current = this.next = -1;
	}

	public HashIterator2(IntIdentityMap table, byte marker)
	{
		this(table);
	}

	public boolean hasNext()
	{
		// next of -1 means the following position has not been found yet.
		if(this.next == -1)
		{
			BytecodeUtil.seek(this);
		}

		// A position at or beyond the slot array length means the iteration is finished.
		if(this.next >= BytecodeUtil.slots(table).length)
		{
			return false;
		}

		return true;
	}
}
