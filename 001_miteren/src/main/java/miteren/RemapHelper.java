package miteren;

import it.unimi.dsi.fastutil.HashCommon;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;

public final class RemapHelper {
	private RemapHelper() {
	}

	/**
	 * Waits for a submitted task (a Future); a timeout of zero or less waits without limit. False
	 * when the time ran out.
	 */
	public static boolean waitFor(Runnable task, long timeoutNanos) throws InterruptedException, java.util.concurrent.ExecutionException {
		try {
			if (timeoutNanos > 0L) {
				((java.util.concurrent.Future) task).get(timeoutNanos, java.util.concurrent.TimeUnit.NANOSECONDS);
			} else {
				((java.util.concurrent.Future) task).get();
			}
			return true;
		} catch (java.util.concurrent.TimeoutException e) {
			return false;
		}
	}

	// sorts a[from, to) by the comparator
	public static void sortRange(long[] a, int from, int to, LongComparator2 comparator) {
		it.unimi.dsi.fastutil.longs.LongArrays.quickSort(a, from, to, comparator::compare);
	}

	// a mod is present when its marker class can be found (looked up as a resource, not loaded)
	public static boolean isModAbsent(KnownCoreMod mod) {
		return RemapHelper.class.getClassLoader().getResource(mod.className.replace('.', '/') + ".class") == null;
	}

	public static boolean containsSlot(IntHashMap map, int key) {
		return map.keys[BytecodeUtil.slotOf(map, key)] != map.emptyKey;
	}

	public static void putSlot(IntHashMap map, int key, Object value) {
		int slot = BytecodeUtil.slotOf(map, key);
		map.values[slot] = value;
		if (map.keys[slot] == map.emptyKey) {
			map.keys[slot] = key;
			if (++map.size > map.keys.length * map.bucketBits / 16) {
				BytecodeUtil.rehash(map);
			}
		}
	}

	public static Map.Entry nextEntry(SourceIterator it) {
		BytecodeUtil.advanceIdentity(it);
		return new AbstractMap.SimpleEntry(it.source.keys[it.lastIndex], it.source.values[it.lastIndex]);
	}

	public static Map.Entry nextValue(MappedIterator it) {
		BytecodeUtil.advanceEntry(it);
		return new IndexedEntry2(it, it.map.keys[it.lastIndex], it.lastIndex);
	}

	/**
	 * Points index at the first occupied slot after lastIndex (the table length if none).
	 */
	public static void seekNext(IndexedIterator3 it) {
		long[] keys = it.array.keys;
		int i = it.lastIndex + 1;
		while (i < keys.length && keys[i] == it.array.defaultValue) {
			i++;
		}
		it.index = i;
	}

	public static long[] keys(LongHashMap map) {
		return map.keys;
	}

	public static long emptyKey(LongHashMap map) {
		return map.defaultValue;
	}

	/**
	 * Frees slot and shifts later entries of the probe run back into the gap.
	 */
	public static void removeAt(LongHashMap map, int slot) {
		long[] keys = map.keys;
		int mask = keys.length - 1;
		int free = slot;
		for (int i = slot + 1 & mask; keys[i] != map.defaultValue; i = i + 1 & mask) {
			if ((i - (int) HashCommon.mix(keys[i]) & mask) >= (i - free & mask)) {
				keys[free] = keys[i];
				map.values[free] = map.values[i];
				free = i;
			}
		}
		keys[free] = map.defaultValue;
		map.values[free] = null;
		--map.size;
	}

	public static Map.Entry nextNode(NodeIterator it) {
		BytecodeUtil.advanceValue(it);
		return new AbstractMap.SimpleEntry(it.list.keys[it.lastIndex], it.list.values[it.lastIndex]);
	}

	public static Object previousElement(LongListIterator it) {
		return Long.valueOf(it.getPosition());
	}

	public static void setElement(LongListIterator it, Long value) {
		it.setValue(value);
	}

	public static void addElement(LongListIterator it) {
		it.reset();
	}

	public static int floor(double value) {
		int i = (int) value;
		return value < i ? i - 1 : i;
	}

	public static int ceil(double value) {
		int i = (int) value;
		return value > i ? i + 1 : i;
	}

	/**
	 * Appends at tail. A full ring (tail would reach head) doubles, unwrapped so head is 0.
	 */
	public static void queueAdd(LongRingBuffer ring, long value) {
		ring.elements[ring.tail] = value;
		int mask = ring.elements.length - 1;
		if ((ring.tail = ring.tail + 1 & mask) == ring.head) {
			long[] grown = new long[ring.elements.length << 1];
			int firstPart = ring.elements.length - ring.head;
			System.arraycopy(ring.elements, ring.head, grown, 0, firstPart);
			System.arraycopy(ring.elements, 0, grown, firstPart, ring.head);
			ring.head = 0;
			ring.tail = ring.elements.length;
			ring.elements = grown;
		}
	}

	// takes the value at head; the ring must not be empty
	public static long queuePoll(LongRingBuffer ring) {
		long value = ring.elements[ring.head];
		ring.head = ring.head + 1 & ring.elements.length - 1;
		return value;
	}

	/**
	 * Appends at tail. A full deque (tail would reach head) doubles, unwrapped so head is 0.
	 */
	public static void push(IntDeque deque, int value) {
		deque.elements[deque.tail] = value;
		int mask = deque.elements.length - 1;
		if ((deque.tail = deque.tail + 1 & mask) == deque.head) {
			int[] grown = new int[deque.elements.length << 1];
			int firstPart = deque.elements.length - deque.head;
			System.arraycopy(deque.elements, deque.head, grown, 0, firstPart);
			System.arraycopy(deque.elements, 0, grown, firstPart, deque.head);
			deque.head = 0;
			deque.tail = deque.elements.length;
			deque.elements = grown;
		}
	}

	public static boolean queueIsEmpty(LongRingBuffer ring) {
		return ring.head == ring.tail;
	}

	public static boolean contains(LongRingBuffer ring, long value) {
		for (int i = ring.head; i != ring.tail; i = i + 1 & ring.elements.length - 1) {
			if (ring.elements[i] == value) {
				return true;
			}
		}
		return false;
	}

	// inverse of Clock.packCoords: x in the low 32 bits, z in the high 32 bits
	public static int unpackX(long pos) {
		return (int) pos;
	}

	public static int unpackZ(long pos) {
		return (int) (pos >>> 32);
	}

	/**
	 * lastWordIndex is kept as the highest bit ever set (-1 when cleared), and every scan stops at
	 * its word.
	 */
	public static boolean get(LongBitSet set, int bit) {
		int word = BytecodeUtil.wordIndex(bit);
		return word < set.words.length && (set.words[word] & 1L << bit) != 0;
	}

	public static void set(LongBitSet set, int bit) {
		int word = BytecodeUtil.wordIndex(bit);
		if (word >= set.words.length) {
			set.words = Arrays.copyOf(set.words, Math.max(set.words.length << 1, word + 1));
		}
		set.words[word] |= 1L << bit;
		if (bit > set.lastWordIndex) {
			set.lastWordIndex = bit;
		}
	}

	public static int nextSetBit(LongBitSet set, int from) {
		int last = BytecodeUtil.wordIndex(set.lastWordIndex);
		int word = BytecodeUtil.wordIndex(from);
		if (word > last) {
			return -1;
		}
		long bits = set.words[word] & -1L << from;
		while (bits == 0) {
			if (++word > last) {
				return -1;
			}
			bits = set.words[word];
		}
		return (word << 6) + Long.numberOfTrailingZeros(bits);
	}

	public static void clearBits(LongBitSet set) {
		Arrays.fill(set.words, 0, BytecodeUtil.wordIndex(set.lastWordIndex) + 1, 0L);
		set.lastWordIndex = -1;
	}

	// target |= bits
	public static void union(LongBitSet target, LongBitSet bits) {
		for (int bit = nextSetBit(bits, 0); bit >= 0; bit = nextSetBit(bits, bit + 1)) {
			set(target, bit);
		}
	}

	// target &= ~bits
	public static void subtract(LongBitSet target, LongBitSet bits) {
		int last = Math.min(BytecodeUtil.wordIndex(target.lastWordIndex), BytecodeUtil.wordIndex(bits.lastWordIndex));
		for (int word = 0; word <= last; word++) {
			target.words[word] &= ~bits.words[word];
		}
	}

	/**
	 * Nothing to set up before a jar's signer is read: the class loader already gave the loaded
	 * classes' code source its certificates.
	 */
	public static void prepareVerification() {
	}

	/**
	 * Opens the file name inside a code location (jar or directory); null when the location is
	 * null. A missing file is an IOException.
	 */
	public static java.io.InputStream openResource(java.net.URL location, String name) throws java.io.IOException {
		if (location == null) {
			return null;
		}
		java.nio.file.Path path = BytecodeUtil.toPath(location);
		if (path != null && java.nio.file.Files.isDirectory(path)) {
			return java.nio.file.Files.newInputStream(path.resolve(name));
		}
		return new java.net.URL("jar:" + location + "!/" + name).openStream();
	}

	/**
	 * Fills digest (32 bytes) with the SHA-256 of the file and returns it; left as it is when the
	 * file cannot be read.
	 */
	public static byte[] readDigest(java.nio.file.Path file, byte[] digest) {
		try (java.io.InputStream in = java.nio.file.Files.newInputStream(file)) {
			java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				sha.update(buffer, 0, n);
			}
			sha.digest(digest, 0, digest.length);
		} catch (java.io.IOException | java.security.GeneralSecurityException e) {
		}
		return digest;
	}

	/**
	 * Moves the cursor to the next entry of its map (from index -1 to the first one) and counts
	 * down the entries left.
	 */
	public static void advance(CursorIterator it) {
		if (it.index < 0) {
			it.index = it.source.start;
			it.count = it.source.size();
		} else {
			it.index = Util.entryEnd(it.source, it.index);
			it.count--;
		}
	}

	/** Registers the filter that checks values carrying the annotation type. */
	static void register(Class type, AnnotationFilter filter) {
		ClassRegistry.identityMap.put(type, filter);
	}

	/** The int in owner's field of that name, read from target, whatever its access. */
	public static int readIntField(Class owner, String name, Object target) {
		try {
			return BytecodeUtil.getField(owner, name, true).getInt(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
