package miteren;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import unnamed.c_1601;
import unnamed.c_2593;

/**
 * The chunks seen loading from disk (Clock.queueChunkUpdate), held weakly so an unloaded chunk
 * drops out, and how a chunk's saved data is read (Clock.readChunk).
 */
final class Decoder {
	public static final Decoder chunks = new Decoder();
	public static final Decoder settings = chunks;

	private final Set tracked = Collections.newSetFromMap(new WeakHashMap());

	/** false streams through the saved root to the Level compound; true reads it as a tag. */
	private boolean wholeTag;

	public synchronized void track(c_1601 chunk) {
		tracked.add(chunk);
	}

	public synchronized Collection loadedChunks(c_2593 world) {
		Collection result = new ArrayList();
		for (c_1601 chunk : (Set<c_1601>) tracked) {
			if (chunk.m_8389() == world) {
				result.add(chunk);
			}
		}
		return result;
	}

	public boolean readWholeTag() {
		return wholeTag;
	}
}
