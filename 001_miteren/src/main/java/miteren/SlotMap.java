/*
 * Holds a hash map and a sorted TreeMap index, plus settings fixed at construction.
 */
package miteren;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

final class SlotMap {
	private String prefix = "DR";
	public final Map map;
	public final NavigableMap index = new TreeMap();
	public final int handle;
	public final int capacity;
	public final boolean weak;
	public final boolean readOnly;
	public int depth;
	public int hits;
	public int refCount;

	public SlotMap(final int capacity, boolean weak, final int handle) {
		// The three-argument form sets readOnly to true.
		this(capacity, weak, handle, true);
	}

	public SlotMap(final int capacity, final boolean weak, final int handle, final boolean readOnly) {
		this.map = new HashMap();

		BytecodeUtil.checkCapacity(capacity);

		Constants2.checkState();

		this.capacity = capacity;
		// Keeps the value register returns, which may differ from the handle passed in.
		this.handle = Constants2.register(this, handle);

		Constants2.checkState();

		this.weak = weak;
		this.readOnly = readOnly;
	}
}
