// Stand-in for the host: the registered dimension ids and the worlds known by weak reference.
package net.minecraftforge.common;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DimensionManager {
	private static final Map<Integer, Object> dimensions = new TreeMap<>();
	private static final ConcurrentMap<Object, Object> weakWorldMap = new ConcurrentHashMap<>();

	public static synchronized Integer[] getIDs() {
		return dimensions.keySet().toArray(new Integer[0]);
	}
}
