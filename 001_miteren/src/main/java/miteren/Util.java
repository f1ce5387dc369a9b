package miteren;

import it.unimi.dsi.fastutil.HashCommon;
import java.io.Closeable;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Set;

public final class Util {
	private Util() {
	}

	/** The value of a static field, private ones included. */
	public static Object readStatic(Class<?> owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static int[] table(IntHashSet set) {
		return set.table;
	}

	public static int emptyValue(IntHashSet set) {
		return set.emptyValue;
	}

	/**
	 * Points nextIndex at the first occupied slot after lastReturned (the table length if none).
	 */
	public static void seek(IndexIterator it) {
		int[] table = it.map.table;
		int i = it.lastReturned + 1;
		while (i < table.length && table[i] == it.map.emptyValue) {
			i++;
		}
		it.nextIndex = i;
	}

	public static void advance(IndexIterator it) {
		if (!it.hasNext()) {
			throw new NoSuchElementException();
		}
		it.lastReturned = it.nextIndex;
		seek(it);
	}

	public static Set entrySet(IntHashMap map) {
		return new EntrySetView(map);
	}

	public static int[] keys(IntHashMap map) {
		return map.keys;
	}

	public static int freeKey(IntHashMap map) {
		return map.emptyKey;
	}

	/**
	 * Points nextIndex at the first occupied slot after lastIndex (the table length if none).
	 */
	public static void seek(SlotIterator it) {
		int[] keys = it.map.keys;
		int i = it.lastIndex + 1;
		while (i < keys.length && keys[i] == it.map.emptyKey) {
			i++;
		}
		it.nextIndex = i;
	}

	/**
	 * Frees slot and shifts later entries of the probe run back into the gap.
	 */
	public static void removeAt(IntHashMap map, int slot) {
		int[] keys = map.keys;
		int mask = keys.length - 1;
		int free = slot;
		for (int i = slot + 1 & mask; keys[i] != map.emptyKey; i = i + 1 & mask) {
			if ((i - HashCommon.mix(keys[i]) & mask) >= (i - free & mask)) {
				keys[free] = keys[i];
				map.values[free] = map.values[i];
				free = i;
			}
		}
		keys[free] = map.emptyKey;
		map.values[free] = null;
		--map.size;
	}

	public static int sizeOf(IntIdentityMap map) {
		return map.size;
	}

	/**
	 * Slot holding key (compared by identity), or else the first free slot of its probe run.
	 */
	public static int indexOf(IntIdentityMap map, Object key) {
		int mask = map.keys.length - 1;
		int slot = HashCommon.mix(System.identityHashCode(key)) & mask;
		while (map.keys[slot] != null && map.keys[slot] != key) {
			slot = slot + 1 & mask;
		}
		return slot;
	}

	public static Set entrySet(IntIdentityMap map) {
		return new IntIdentityEntrySet(map);
	}

	/**
	 * A range vector holds the sorted points where positions switch between free and used,
	 * starting free at 0: a position is used when an odd number of points lie at or below it. A
	 * new vector holds the one point initial, so 0 to initial - 1 are free.
	 */
	public static void setRange(IntVector ranges, int start, int length) {
		markRange(ranges, start, start + length, true);
	}

	public static void clearRange(IntVector ranges, int start, int length) {
		markRange(ranges, start, start + length, false);
	}

	private static boolean isUsed(IntVector ranges, int position) {
		int below = 0;
		while (below < ranges.count && ranges.values[below] <= position) {
			below++;
		}
		return (below & 1) != 0;
	}

	// Drops the points inside from..to and puts back the ones needed at its two ends.
	private static void markRange(IntVector ranges, int from, int to, boolean used) {
		boolean before = from > 0 && isUsed(ranges, from - 1);
		boolean after = isUsed(ranges, to);
		int[] points = new int[Math.max(ranges.values.length, ranges.count + 2)];
		int n = 0;
		int i = 0;
		while (i < ranges.count && ranges.values[i] < from) {
			points[n++] = ranges.values[i++];
		}
		if (before != used) {
			points[n++] = from;
		}
		if (after != used) {
			points[n++] = to;
		}
		while (i < ranges.count && ranges.values[i] <= to) {
			i++;
		}
		while (i < ranges.count) {
			points[n++] = ranges.values[i++];
		}
		ranges.values = points;
		ranges.count = n;
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException ignored) {
			// nothing left to do with a channel that fails to close
		}
	}

	/** The offset of the entry whose key equals key, or 0 when the map holds no such entry. */
	public static int offsetOf(ByteBufferMap map, Object key) {
		int offset = map.start;
		for (int left = map.size(); left > 0; left--, offset = entryEnd(map, offset)) {
			if (key.equals(map.keyTable.readObject(map.buffer, offset))) {
				return offset;
			}
		}
		return 0;
	}

	/** Where the entry after the one at offset starts: each entry is its key, then its value. */
	public static int entryEnd(ByteBufferMap map, int offset) {
		int valueAt = offset + map.keyTable.read(map.buffer, offset);
		return valueAt + map.valueTable.read(map.buffer, valueAt);
	}

	public static NbtTagType tagType(byte id) {
		return NbtTagType.values()[id];
	}

	/** The loaded mappings; without any, mappings that keep every name. */
	static MappingTable mapper() {
		MappingTable mappings = BytecodeUtil.getRemapper();
		return mappings != null ? mappings : new MappingTable(java.util.Collections.<String, String>emptyMap(), java.util.Collections.<String, String>emptyMap(), java.util.Collections.<String, String>emptyMap());
	}

	/** The descriptor with its class names under the loaded mappings. */
	static String normalizeDesc(String descriptor) {
		return new RemapperAdapter(mapper(), (byte) 0).mapDesc(descriptor);
	}

	/** Adds value to the list the holder keeps under key. */
	public static void register(ConfigHolder holder, String key, Object value) {
		java.util.List list = (java.util.List) holder.map.get(key);
		if (list == null) holder.map.put(key, list = new java.util.ArrayList());
		list.add(value);
	}
}
