package miteren;

/**
 * dirty always starts false whatever the other arguments are.
 */
final class PendingSlot
{
	public int key;
	public int hash;
	public short state;
	public boolean dirty;
	public Object value;
	public boolean removed;

	public PendingSlot(int key, int hash, short state, Object value, boolean removed)
	{
		super();

		this.key = key;
		this.hash = hash;
		this.state = state;
		this.dirty = false;
		this.value = value;
		this.removed = removed;
	}
}
