// Stand-in for the host: the listeners of one event type, kept per bus id; a child list also
// reports the listeners of its parent (the event's supertype).
package net.minecraftforge.fml.common.eventhandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenerList {
	private final ListenerList parent;
	private final Map<Integer, List<Object>> listeners = new HashMap<>();

	public ListenerList() {
		this(null);
	}

	public ListenerList(ListenerList parent) {
		this.parent = parent;
	}

	public synchronized void register(int id, Object listener) {
		listeners.computeIfAbsent(id, k -> new ArrayList<>()).add(listener);
	}

	public synchronized Object[] getListeners(int id) {
		List<Object> all = new ArrayList<>();
		if (parent != null) {
			for (Object listener : parent.getListeners(id)) {
				all.add(listener);
			}
		}
		List<Object> own = listeners.get(id);
		if (own != null) {
			all.addAll(own);
		}
		return all.toArray();
	}
}
