/*
 * Allocates, all in the constructor, the arrays, lists and sets for a grid gridWidth cells wide,
 * gridWidth cells long and height deep. The per-entry arrays match entries in length. Queues and
 * sets are sized to one sixteenth or one 256th of that length. The flags byte chooses which
 * ClientHelper buffers are allocated, and ClientHelper.usesBuckets decides whether buckets exist.
 */
package miteren;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.google.common.math.IntMath;

import unnamed.c_1601;

final class ChunkStore {
	
	public MovingEntity[] entries;
	
	public int gridWidth;
	
	public int size;
	
	public final int height;
	
	public c_1601[] regions;
	
	public final IntSet indexSet;
	
	public final Set tracked;
	
	public long[] entryFlags;
	
	public short[] shorts;
	
	private static boolean assertionsDisabled = !ChunkStore.class.desiredAssertionStatus();
	
	public final List queued = Collections.synchronizedList(new ArrayList());
	
	public int loadCursor, unloadCursor;
	
	public List unloadQueue, loadQueue, chunkRefs;
	
	public final List pending, spare, dirtyChunks;
	
	public final double[] weights = ClientHelper.newWeights();
	
	public final List unloadQueueAlias, chunkRefsAlias, loadQueueAlias;
	
	public final LongRingBuffer ringBuffer;
	
	public final Set members;
	
	public final MemorySlot[][] buckets;
	
	public final byte mode;
	
	public int counter;
	
	public ChunkStore(int size, int height, byte flags) {
		this.size = size;
		this.height = height;
		// The width is 2 × size + 1. For size 2 and height 16: gridWidth 5, 400 entries, ring
		// buffer, index set and load/unload lists of 25, and chunkRefs and spare of 1.
		this.gridWidth = (this.size << 1) + 1;
		this.entries = new MovingEntity[this.gridWidth * this.gridWidth * height];
		this.regions = new c_1601[Util.regionCount(this.gridWidth)];
		// entryFlags and shorts run parallel to entries, one slot per entry.
		this.entryFlags = new long[this.entries.length];
		this.shorts = new short[this.entries.length];
		this.ringBuffer = new LongRingBuffer(this.entries.length / 16);
		this.indexSet = new IntSet(this.entries.length / 16);
		this.members = new ObjectOpenHashSet2();
		// Each final alias keeps a handle on the list created here, even if the non-final field is
		// later reassigned.
		this.unloadQueue = this.unloadQueueAlias = new ArrayList(this.entries.length / 16);
		this.loadQueue = this.loadQueueAlias = new ArrayList(this.entries.length / 16);
		this.chunkRefs = this.chunkRefsAlias = new ArrayList(this.entries.length / 256);
		// These three are created only when BuildConfig.checksEnabled is true, and are null
		// otherwise.
		this.tracked = BuildConfig.checksEnabled ? new ObjectOpenHashSet2() : null;
		this.pending = BuildConfig.checksEnabled ? new ArrayList(this.entries.length / 16) : null;
		this.dirtyChunks = BuildConfig.checksEnabled ? new ArrayList(this.entries.length / 16) : null;
		this.spare = new ArrayList(this.entries.length / 256);
		this.mode = flags;
		// For gridWidth 5 without buckets: 25 << 2 = 100, halved to 50, and 50 divided by 4
		// rounded up gives 13; max(4, 13) = 13.
		int cap = ClientHelper.usesBuckets(this) ? 16 : Math.max(4, IntMath.divide((this.gridWidth * this.gridWidth << 2) / 2, 4, RoundingMode.CEILING));
		// Modes 2 and 4 also allocate the extra buffers, and modes 1 and 3 allocate only the main
		// ones. Any other value must be 0 when assertions run, and gets only base buffers.
		if(flags == 2 || flags == 4) { ClientHelper.allocateBuffers(cap); ClientHelper.allocateExtraBuffers(cap); }
		else if(flags == 1 || flags == 3) { ClientHelper.allocateBuffers(cap); }
		else { if(!assertionsDisabled && flags != 0) { throw new AssertionError(); } ClientHelper.allocateBaseBuffers(cap); }
		// Four empty bucket arrays when buckets are used; null otherwise.
		if(ClientHelper.usesBuckets(this)) { this.buckets = new MemorySlot[4][]; for(int i = 0; i < 4; i++) { this.buckets[i] = new MemorySlot[0]; } }
		else this.buckets = null;
	}

}
