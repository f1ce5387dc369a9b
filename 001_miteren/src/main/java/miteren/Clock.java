/*
 * Stores the 4096 block states of one section as packed ids in long words, optionally through a
 * sorted palette, and hosts many static helpers for the surrounding engine. Chunk loads and saves
 * run as ChunkRequest state machines: processChunkRequest starts each step on an asynchronous
 * region-file channel, and onIoCompleted resumes it when the transfer ends. RegionFile user counts
 * and per-region pending task lists coordinate concurrent requests. Light is rebuilt per chunk
 * with one bit set per level (recalculateLighting, spreadLight) and updated per block with queues
 * of packed positions (computeLightAt, propagateLight, propagateBlockLight). Chunk tickets keep
 * per-chunk counters in FCmt and FCbt, which addTicket, removeTicket and moveTicket raise and
 * lower over square spiral offsets. Other parts read stored chunk tags through a TagReader frame
 * stack or a streaming reader, spawn mobs over merged per-player chunk boxes, and turn signed
 * version-check replies into chat components.
 */
package miteren;

import static miteren.CompactStateStorage.*;
import static miteren.FastBlockStateContainer.*;
import static miteren.PacketUtil.*;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.Launcher;
import miteren.plugin.FcCommonRtInitHandler;
import miteren.plugin.FcPlugin;

import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.Multimap;
import com.google.common.math.IntMath;
import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import it.unimi.dsi.fastutil.HashCommon;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousFileChannel;
import java.nio.channels.CompletionHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.zip.DeflaterOutputStream;
import net.minecraft.server.MinecraftServer;
import unnamed.c_1005;
import unnamed.c_1184;
import unnamed.c_1188;
import unnamed.c_1194;
import unnamed.c_1218;
import unnamed.c_1229;
import unnamed.c_150;
import unnamed.c_152;
import unnamed.c_1565;
import unnamed.c_1601;
import unnamed.c_1636;
import unnamed.c_1642;
import unnamed.c_1652;
import unnamed.c_1789;
import unnamed.c_1810;
import unnamed.c_1816;
import unnamed.c_1934;
import unnamed.c_1976;
import unnamed.c_1984;
import unnamed.c_1996;
import unnamed.c_2098;
import unnamed.c_2214;
import unnamed.c_2224;
import unnamed.c_2235;
import unnamed.c_2239;
import unnamed.c_2255;
import unnamed.c_2266;
import unnamed.c_2350;
import unnamed.c_2394;
import unnamed.c_2406;
import unnamed.c_2571;
import unnamed.c_2593;
import unnamed.c_2604;
import unnamed.c_2625;
import unnamed.c_2656;
import unnamed.c_2685;
import unnamed.c_2738;
import unnamed.c_2801;
import unnamed.c_2878;
import unnamed.c_28;
import unnamed.c_293;
import unnamed.c_2941;
import unnamed.c_2957;
import unnamed.c_3031;
import unnamed.c_3111;
import unnamed.c_3137;
import unnamed.c_314;
import unnamed.c_3162;
import unnamed.c_3178;
import unnamed.c_332;
import unnamed.c_369;
import unnamed.c_383;
import unnamed.c_463;
import unnamed.c_476;
import unnamed.c_568;
import unnamed.c_582;
import unnamed.c_619;
import unnamed.c_641;
import unnamed.c_648;
import unnamed.c_680;
import unnamed.c_742;
import unnamed.c_806;
import unnamed.c_825;
import unnamed.c_838;
import unnamed.c_846;
import unnamed.c_84;
import unnamed.c_851;
import unnamed.c_886;
import unnamed.c_991;

public final class Clock extends c_1184 {
	/**
	 * Packed entries, 64 * bitsPerEntry longs for the 4096 positions. Null means every position
	 * holds the single id kept in emptyValue. Each entry is a palette index when palette is set,
	 * otherwise the state id itself.
	 */
	private long[] blockData;
	static final boolean assertionsDisabled = !Clock.class.desiredAssertionStatus();
	/**
	 * Sorted ascending as unsigned shorts, which binarySearch and sortPalette rely on; it maps a
	 * packed index to a state id, and only the first emptyValue slots are in use. It is null when
	 * entries hold ids directly or when blockData is null.
	 */
	private short[] palette;
	/**
	 * Width of one packed entry, always set to a power of two so no entry crosses a long boundary;
	 * m_831 and m_9468 keep it at 16 or less.
	 */
	private short bitsPerEntry;
	/**
	 * Holds two different things: the shared id of every position while blockData is null, and the
	 * number of used palette entries while a palette exists. It starts as the id that getOpacity
	 * gives ResourceHolder.fallbackResource.
	 */
	private short emptyValue = (short) getOpacity(ResourceHolder.fallbackResource);

	// Picks the closest of the 16 table colors to the given RGB value.
	private static c_383 nearestColor(int l) {
		int i1 = l >> 16 & 0xFF, l1 = l >> 8 & 0xFF, j1 = l & 0xFF;

		int k1 = Integer.MAX_VALUE;
		int l1x = 0;

		for (int idx = 0; idx < 16; idx++) {
			int j2, k2;

			// The distance is the sum of absolute channel differences: an input 0x102030 against a
			// table color 0x000000 scores 16 + 32 + 48 = 96. Strict < keeps the lowest index on
			// ties.
			if ((j2 = BytecodeUtil.magnitude(((k2 = IntTables.table[idx]) >> 16 & 0xFF) - i1) + BytecodeUtil.magnitude((k2 >> 8 & 0xFF) - l1) + BytecodeUtil.magnitude((k2 & 0xFF) - j1)) < k1) {
				k1 = j2;
				l1x = idx;
			}
		}

		// The winning table position is used as an ordinal, so c_383.values() is indexed with the
		// same position as IntTables.table.
		return c_383.values()[l1x];
	}

	/**
	 * Flattens the values of every map returned by m_9288, across all chunks of the provider, into
	 * list.elements and returns how many were copied, which also becomes list.cachedSize.
	 * getTileEntityAt calls it whenever cachedSize is negative; invalidateCache and
	 * invalidateWorldCache set it to -1.
	 */
	public static int gatherEntries(LazyList list) {
		c_2738[] buf;
		int bc;

		buf = list.elements;
		bc = 0;

		// The provider's chunk map view is looked up once and cached in list.iterable. values() on
		// a fastutil map is a live view, so later calls see chunks added or removed since then.
		if (list.iterable == null) {
			c_2235 provider = list.source.m_4298();

			// reads the chunk map of the provider reflectively
			list.iterable = ((Long2ObjectMap) BytecodeUtil.getFieldValue(BytecodeUtil.findFieldOfType(((Object) provider).getClass(),
					Long2ObjectMap.class), provider)).values();
		}

		for (c_1601 bs : (Iterable<c_1601>) list.iterable) {
			Map ca;
			int cc;

			if ((cc = (ca = bs.m_9288()).size()) == 0) {
				continue;
			}

			int newBc;

			if ((newBc = bc + cc) > buf.length) {
				// Grows to double the length or to the exact need, whichever is larger: length 8
				// holding 6 entries with 5 more gives max(16, 11) = 16. The array is never shrunk,
				// so slots past bc can keep references from earlier calls.
				buf = Arrays.copyOf(buf, Math.max(buf.length << 1, newBc));
			}

			for (Iterator<c_2738> it1 = ((Collection<c_2738>) ca.values()).iterator(); it1.hasNext(); bc++) {
				buf[bc] = it1.next();
			}
		}

		// Stored back because the copy above may have replaced the array.
		list.elements = buf;

		return (list.cachedSize = bc);
	}

	/**
	 * Records a block position whose light needs redoing. The section bit y >> 4 is set in FCde
	 * and the local position goes into the chunk's dirty set from getLightBuffer. A chunk is
	 * appended to chunks only when its dirty set was empty, so each chunk appears once per batch.
	 * Nothing happens for a chunk that cannot be got, has no FCs list or an empty one, or is not
	 * ready.
	 */
	public static void queueRelight(c_641 lvl, List chunks, c_150 pos) {
		int x = pos.m_8239(), y = pos.m_7979();

		if (!Clock.assertionsDisabled && y >= 256) {
			throw new AssertionError();
		}

		int z = pos.m_7876();

		c_1601 chunk;
		List lc;

		if ((chunk = CompactStateStorage.getOrLoadChunk(((ChunkRepository) ((c_2593) lvl).FCi), x >> 4,
				z >> 4)) == null || (lc = chunk.FCs) == null || lc.isEmpty()
				|| !FastBlockStateContainer.isChunkReady(chunk)) {
			return;
		}

		// Set before the size check, so the section stays flagged even when the position itself is
		// dropped at the 64-entry cap.
		chunk.FCde |= 1 << (y >> 4);

		ShortOpenHashSet dirty;
		int newSize;

		// At most 64 positions are kept per chunk and the rest are dropped. Example of the packed
		// key: world x 37, z -13, y 70 give local x 5 and z 3, so (5 << 12) | (3 << 8) | 70 =
		// 21318.
		if ((newSize = (dirty = getLightBuffer(chunk)).size()) < 64) {
			if (newSize == 0) {
				chunks.add(chunk);
			}

			if (!Clock.assertionsDisabled && (y < 0 || y >= 256)) {
				throw new AssertionError();
			}

			// packed as xxxx zzzz yyyyyyyy
			Accessors.addShort(dirty, (short) ((x & 0xF) << 12 | (z & 0xF) << 8 | y));
		}
	}

	/**
	 * Clamps the new level to [0, lighting.maxLevel] from the config. When the level changed and
	 * the light is tied to a chunk, the set of chunks in reach is adjusted. Spiral offsets pack dx
	 * as a signed short in the low 16 bits and dz in the high 16, so 0xFFFF0002 means dx 2, dz -1.
	 * Shrinking detaches from chunks of the old spiral outside the new range; growing registers
	 * with chunks of the new spiral outside the old range.
	 */
	public static void setLightLevel(c_3178 light, int lv) {
		int oldLv = light.FCv;

		if ((lv = com.google.common.primitives.Ints.constrainToRange(lv, 0, FcBootstrap.getConfig().lighting.maxLevel)) == oldLv) {
			return;
		}

		light.FCv = lv;

		long chunk;

		// Long.MIN_VALUE in FCl marks a light not yet tied to a chunk; then only the stored level
		// changes.
		if ((chunk = light.FCl) == Long.MIN_VALUE) {
			return;
		}

		ChunkRepository repo = ((ChunkRepository) light.m_8300().FCi);

		int chunkX = RemapHelper.unpackX(chunk);
		int chunkZ = RemapHelper.unpackZ(chunk);

		boolean sky = light.FCc;

		LongRingBuffer w = getChunkQueue(light);

		int[] is;
		int len, i1;

		if (oldLv > lv) {
			// shrinking: drop the light from chunks that are no longer in range
			for (i1 = 0, len = (is = buildSpiralOffsets(oldLv, sky)).length; i1 < len; i1++) {
				int dist, dx, dz, cx, cz;

				cx = chunkX + (short) (dist = is[i1]);
				cz = chunkZ + (dist >> 16);
				dx = Math.abs((short) dist);
				dz = Math.abs(dist >> 16);

				if (!isInRange(dx, dz, lv, sky)) {
					removeEntityFromChunk(repo, cx, cz, light, w);
				}
			}
		} else {
			// growing: register the light with chunks that came into range
			for (i1 = 0, len = (is = buildSpiralOffsets(lv, sky)).length; i1 < len; i1++) {
				int dist, dx, dz, cx, cz;

				cx = chunkX + (short) (dist = is[i1]);
				cz = chunkZ + (dist >> 16);
				dx = Math.abs((short) dist);
				dz = Math.abs(dist >> 16);

				if (!isInRange(dx, dz, oldLv, sky)) {
					updateChunkStatusFlags(repo, cx, cz, w);
				}
			}
		}
	}

	public static IndexMap getEmptyMap() {
		return StateCache.emptyMap;
	}

	/**
	 * Advances an index of a 1024-slot ring: 1023 wraps to 0.
	 */
	public static int nextIndex(int i) {
		return (i + 1) & 1023;
	}

	/**
	 * Pushes a container frame on the reader's stack. bytes[i] packs the kind in bit 0 and the
	 * stack slot above it, and stack holds the container at the slot and its key or cursor at slot
	 * + 1. Example: the first frame (index -1) goes to bytes[0] with slot 0; a child of it gets
	 * slot 0 + 2 = 2, so bytes[1] = tag | 4.
	 */
	public static void enter(TagReader in, byte tag, Object value, Object key) {
		try {
			int newTV;
			int i1 = (newTV = in.index + 1);

			// The frame count is capped by the short index field; a deeper stack is reported as an
			// IOException through sneakyThrow.
			if (newTV > Short.MAX_VALUE) {
				throw new IOException("stack overflow");
			}

			// bytes starts at 20 and doubles when the new frame index reaches its length.
			if ((in.bytes == null) || (in.bytes.length == i1)) {
				in.bytes = in.bytes == null ? new byte[20] : Arrays.copyOf(in.bytes, in.bytes.length << 1);
			}

			int bits = 0, pos = 0;

			if (in.index >= 0) {
				// The slot is two past the parent frame's, read unsigned from its tag byte above
				// the low bit. The value goes at pos and the key at pos + 1.
				if ((newTV = ((in.bytes[in.index] & 0xFF) >>> 1) + 2) > 127) {
					throw new IOException("stack overflow");
				}

				bits = newTV;
			}

			// stack grows by doubling like bytes; each frame needs room for its slot and slot + 1.
			if ((in.stack == null) || (in.stack.length <= bits)) {
				in.stack = in.stack == null ? new Object[20] : Arrays.copyOf(in.stack, in.stack.length << 1);
			}

			pos = bits;

			in.bytes[i1] = (byte) (tag | pos << 1);
			in.stack[pos] = value;
			in.stack[pos + 1] = key;
			in.index = (short) i1;
		} catch (Throwable t) {
			// Checked exceptions leave unwrapped, so callers see the IOException itself.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Leaves the innermost container, which must be of the given kind (0 compound, 1 list).
	 */
	public static void enter(TagReader in, byte kind) {
		if (in.index < 0 || depth(in) != kind) {
			throw sneakyThrow(new IOException("invalid context"));
		}
		// Clearing both slots drops the references to the finished container and its key;
		// decrementing index pops the frame.
		int pos = index(in);
		in.stack[pos] = null;
		in.stack[pos + 1] = null;
		in.index--;
	}

	/**
	 * Moves past the current value: in a list to the next element (none after the last), in a
	 * compound or at the top to no current tag.
	 */
	public static void advance(TagReader in) {
		if (in.index >= 0 && depth(in) == 1) {
			int pos = index(in);
			c_2350 list = (c_2350) in.stack[pos];
			// In a list frame, slot + 1 holds the boxed index of the next element. Example: a list
			// of size 2 with next = 2 yields no tag, and the counter still moves to 3.
			int next = ((Integer) in.stack[pos + 1]).intValue();
			in.tag = next < list.m_9055() ? list.m_9440(next) : null;
			in.stack[pos + 1] = Integer.valueOf(next + 1);
		} else {
			in.tag = null;
		}
	}

	public static long[] readLongs(c_1188 tag) {
		return tag.f_2392;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Writes the version-check request in a fixed field order. serializeData puts a magic int in
	 * front of it, and the seven strings at the end go through the String overload.
	 */
	private static void writeSettings(ClientConfig l, DataOutputStream out) throws IOException {
		out.write(2);
		out.writeInt(l.counter);
		out.write(0);
		out.write(l.major);
		out.writeShort(l.minor);
		out.writeInt(l.patch);
		ClientConfig l1 = l;
		int i = 0;

		// Each tag sets the bit of its ordinal, and write keeps only the low byte, so ordinals
		// above 7 are lost. Example: ordinals 0 and 2 give 5.
		for (Iterator<LaunchMode> it = ((Set<LaunchMode>) l1.tags).iterator(); it.hasNext();) {
			i |= 1 << it.next().ordinal();
		}

		out.write(i);

		String g = l.signature;
		OutputStream stream = out;

		String[] ss;
		int len, i1;

		// version written as its dot-separated numbers
		stream.write(len = (ss = g.split("\\.")).length);

		// Each part is parsed as an int and written as one byte, so a signature of 3.10.7 writes
		// 3, then 3, 10 and 7. A non-numeric part throws NumberFormatException.
		for (i1 = 0; i1 < len; i1++) {
			stream.write(Integer.valueOf(ss[i1]).intValue());
		}

		out.write(l.payload);

		// Each string field is written by writeUTF, with null stored as empty; see the overload
		// below.
		writeSettings(l.origin, out);
		writeSettings(l.digest, out);
		writeSettings(l.locale, out);
		writeSettings(l.endpoint, out);
		writeSettings(l.channel, out);
		writeSettings(l.codeName, out);
		writeSettings(l.label, out);

		// writeShort keeps only 16 bits, so the value is clamped to 65535 instead of wrapping.
		out.writeShort(Math.min(65535, l.flagBits));
	}

	// A string of the version check request; an unset one is sent empty.
	private static void writeSettings(String value, DataOutputStream out) throws IOException {
		// writeUTF puts a 2-byte length in front and throws UTFDataFormatException when the
		// encoded string exceeds 65535 bytes.
		out.writeUTF(value != null ? value : "");
	}

	/**
	 * If the region for this key is already open, returns it with its user count raised. If the
	 * region is still loading, queues r behind the pending load and returns null. Otherwise it
	 * registers an empty pending list, runs r to do the load (on executor, or inline when executor
	 * is null) and returns null. finishRegionLoad later runs every queued task.
	 */
	static RegionFile scheduleTask(ChunkRepository repo, int x, int z, Runnable r, Executor executor) {
		long key = packCoords(x, z);
		List<Runnable> tasks;

		// The check and the insert share one lock, so only one caller starts a load for a key and
		// later callers queue.
		synchronized (repo.regions) {
			RegionFile region;

			if ((region = (RegionFile) BytecodeUtil.get(repo.regions, key)) != null) {
				incrementRefs(region);

				return region;
			}

			// a load is already pending, queue behind it
			if ((tasks = (List<Runnable>) BytecodeUtil.get(repo.pendingTasks, key)) != null) {
				tasks.add(r);

				return null;
			}

			BytecodeUtil.put(repo.pendingTasks, key, new ArrayList());
		}

		// r runs after the lock is released, so the load does not hold up other users of
		// repo.regions.
		if (executor != null) {
			executor.execute(r);
		} else {
			r.run();
		}

		return null;
	}

	/**
	 * Startup order: plugin core check, the render thread, lifecycle start and a log line. Then,
	 * when plugins are registered, their common runtime handlers are built and initialized before
	 * beginPluginInit, and each gets onInit after it.
	 */
	public static void initialize() {
		PluginLoader.checkCoreLoaded();

		LazyState state = Services.registry;

		if (Launcher.isDeobfuscated()) {
			new SetupTask().run();
		}

		// The thread is a daemon, so it does not keep the process alive at shutdown.
		Thread thread;

		(thread = new Thread(new RenderTask(state))).setDaemon(true);
		thread.start();

		Services.lifecycle.start();

		BytecodeUtil.logInfo(LogCategories.init, "%s %s%s loaded.", "Miteren", "2.0.406", " (test build)");

		// Handlers are built and given the API before beginPluginInit, so a failing plugin aborts
		// startup before any onInit runs.
		if (!ServiceRegistry.services.isEmpty()) {
			List<FcCommonRtInitHandler> handlers = collectCommonRtInitHandlers();

			Services.lifecycle.beginPluginInit();

			for (Iterator<FcCommonRtInitHandler> it = handlers.iterator(); it.hasNext();) {
				it.next().onInit();
			}
		}
	}

	/**
	 * Rebuilds the height map. For each of the 256 columns it scans sections from maxY down, and
	 * each section's rows from 15 down, and stores y + 1 of the first non-empty block whose
	 * brightness is above 0. Columns with no such block stay 0 from the fill.
	 */
	static void computeSkyLight(c_648 lvl, c_1601 chunk, int maxY, c_619 mut) {
		c_680[] cs;
		c_680 cb;

		cs = chunk.m_8438();

		// These are the world coordinates of the chunk's corner. The loop index x carries local x
		// in its low nibble and local z in its high nibble.
		int j1 = chunk.f_9109 << 4;
		int k1 = chunk.f_11132 << 4;
		int[] is = chunk.m_4173();

		Arrays.fill(is, 0);

		c_1184 bd2;

		// for each column, find the topmost block that blocks light
		for (int x = 0; x < 256; ++x) {
			l0: {
				for (int y = maxY; y >= 0; --y) {
					if ((cb = cs[y]) != null) {
						bd2 = cb.m_5445();

						for (int i2 = 15; i2 >= 0; --i2) {
							c_1652 st;

							// x | i2 << 8 is the section index y << 8 | z << 4 | x, since x
							// already holds z << 4.
							if ((st = getBlockStateOf(bd2, x | i2 << 8)) == ResourceHolder.fallbackResource) {
								continue;
							}

							int j2 = (y << 4) | i2;

							mut.m_1103(j1 | (x & 15), j2, k1 | (x >>> 4));

							// Example: a match in section 4, row 6 stores 4 * 16 + 6 + 1 = 71 for
							// that column.
							if (Services.backend.getBrightness(st, lvl, mut) > 0) {
								is[x] = j2 + 1;

								break l0;
							}
						}
					}
				}
			}
		}

		Arrays.fill((int[]) chunk.f_6701, -999);
	}

	/**
	 * Adds each entry of map whose position lies in the half-open box x in [i, k), z in [j, l); y
	 * is not checked.
	 */
	static void collectInRange(IntHashMap map, int i, int j, int k, int l, Collection collection) {
		for (Iterator<c_886> iterator = ((Collection<c_886>) new BackedCollection(map)).iterator(); iterator
				.hasNext();) {
			c_886 bu = iterator.next();
			c_150 pos = bu.f_5423;
			int i1, j1;

			if ((i1 = pos.m_8239()) >= i && i1 < k && (j1 = pos.m_7876()) >= j
					&& j1 < l) {
				collection.add(bu);
			}

		}
	}

	static void trimStackTrace(Throwable t) {
		// Trimming is skipped when the miteren.noStStripping property is set. The identity check
		// skips throwables whose trace came back unchanged.
		if (Settings.noStackTraceStripping) {
			return;
		}

		// Walks the whole getCause chain, trimming each throwable's own trace.
		for (; t != null; t = t.getCause()) {
			StackTraceElement[] elements;
			StackTraceElement[] elements1;

			if ((elements1 = CompactStateStorage.trimStackTrace(elements = t.getStackTrace(), 0)) == elements) {
				continue;
			}

			t.setStackTrace(elements1);
		}
	}

	/**
	 * Detaches the light from every chunk its current level reaches, using the same spiral offsets
	 * as setLightLevel, then empties the light's chunk queue. FCl keeps its value.
	 */
	public static void clearLight(c_641 lvl, c_3178 light) {
		long chunk;

		if ((chunk = light.FCl) == Long.MIN_VALUE) {
			return;
		}

		ChunkRepository repo = ((ChunkRepository) ((c_2593) lvl).FCi);

		int lv = light.FCv,
				chunkX = RemapHelper.unpackX(chunk),
				chunkZ = RemapHelper.unpackZ(chunk);
		boolean sky = light.FCc;
		int[] is;
		int len,
				i1,
				pos;

		for (i1 = 0, len = (is = buildSpiralOffsets(lv, sky)).length; i1 < len; i1++) {
			c_1601 chunk2;
			List lc;

			if ((chunk2 = CompactStateStorage.getOrLoadChunk(repo, chunkX + (short) (pos = is[i1]),
					chunkZ + (pos >> 16))) == null || (lc = chunk2.FCs) == null) {
				continue;
			}

			// List.remove drops the first occurrence only. Chunks that cannot be got or have no
			// list are skipped.
			lc.remove(light);
		}

		BytecodeUtil.clear(getChunkQueue(light));
	}

	/**
	 * Raises the chunk's FCbt counter. Only the step from 0 to 1 can add the chunk to
	 * activeChunks, and only when FCmt is 0 and isTickable2 accepts it. A chunk not in
	 * pendingLoads is not counted at all, which matches releaseChunk.
	 */
	private static void incrementCounter(ChunkRepository repo, int cx, int cz) {
		c_1601 ch;

		if ((ch = getChunkAt(repo, cx, cz)) == null) {
			return;
		}

		if ((ch.FCbt++) != 0) {
			return;
		}

		if (ch.FCmt != 0) {
			return;
		}

		if (!isTickable2(ch)) {
			return;
		}

		repo.activeChunks.add(ch);
	}

	/**
	 * Only runs for chunks where m_5231 holds. Any height outside [0, 256] triggers relightChunk,
	 * then m_10032(false) (the setter readChunk feeds from LightPopulated), then a warning with
	 * the chunk coordinates. The labeled block stops the scan at the first bad value.
	 */
	public static void validateHeightMap(c_1601 chunk) {
		boolean bad;

		if (!chunk.m_5231()) {
			return;
		}

		bad = false;

		label:
		{
			int[] is;
			int len, i1;
			int val;

			for (i1 = 0, len = (is = chunk.m_4173()).length; i1 < len; i1++) {
				if ((val = is[i1]) < 0 || val > 256) {
					bad = true;
					break label;
				}
			}
		}

		if (!bad) {
			return;
		}

		relightChunk(chunk);
		chunk.m_10032(false);

		BytecodeUtil.logWarn(LogCategories.init, "Corrected invalid height map for chunk %d / %d.", Integer.valueOf(chunk.f_9109), Integer.valueOf(chunk.f_11132));
	}

	public static StateCache getDefault() {
		return StateCache.defaultInstance;
	}

	/**
	 * Returns false for y outside 0..255 or for a chunk that m_7424 does not return; otherwise
	 * returns the result of the five-argument updateLight.
	 */
	public static boolean checkLightLevel(c_2593 lvl, c_150 pos, c_991 lightType) {
		if (pos.m_7979() < 0 || pos.m_7979() >= 256) {
			return false;
		}

		c_1601 chunk;

		if ((chunk = lvl.m_4298().m_7424(pos.m_8239() >> 4, pos.m_7876() >> 4)) == null) {
			return false;
		}

		// 1 and 2 select one light type, 3 both
		int what;

		if (lightType == null) {
			what = 3;
		} else if (lightType == c_991.f_7422) {
			what = 1;
		} else {
			if (!Clock.assertionsDisabled && lightType != c_991.f_7485) {
				throw new AssertionError();
			}

			what = 2;
		}

		return updateLight(chunk, pos.m_8239(), pos.m_7979(), pos.m_7876(), what);
	}

	public static void initWorld(c_1996 world) {
		// The warning is sent at most once per process, and only for a world whose f_5182 flag is
		// set and which is a c_332; other worlds do not use up the flag. The false argument
		// selects the client wording.
		if ((world.m_8300().f_5182) && !Toggles.warningShown) {
			if (world instanceof c_332) {
				Toggles.warningShown = true;
				sendTestBuildWarning((c_332) world, false);
			}
		}
	}

	public static int getValue(FilteredCollection collection) {
		return collection.length;
	}

	/**
	 * High bits come from System.nanoTime and low bits from a shared Random. The UUID constructor
	 * uses both longs as given, so no version or variant bits are set.
	 */
	public static UUID randomUuid() {
		return new UUID(System.nanoTime(), RandomSource.random.nextLong());
	}

	/**
	 * Returns the id that ResourceHolder.identityIndex maps the state to; m_9468 stores these ids.
	 * A state with no mapping makes the unboxing throw NullPointerException.
	 */
	static int getOpacity(c_1652 state) {
		return ((Integer) ResourceHolder.identityIndex.get(state)).intValue();
	}

	/**
	 * Builds a type 1 request. When mainThread is true, the region loader runs inline instead of
	 * on WorkerExecutor.instance (see the ChunkRequest overload).
	 */
	static Future requestChunk(ChunkRepository repo, int x, int z, boolean mainThread, boolean last) {
		return requestChunk(new ChunkRequest(repo, x, z, (byte) 1, last), null, mainThread);
	}

	/**
	 * Returns the pending tick queue for the 128 by 128 block cell holding pos. The per-world map
	 * in FCrm and the queue are created on first use. Example: x 300, z -5 give cell 2, -1.
	 */
	static PendingQueue getSection(c_641 lvl, c_150 pos) {
		LongHashMap sections;
		PendingQueue section;
		long key;

		if ((sections = (LongHashMap) lvl.FCrm) == null) {
			sections = new LongHashMap((byte) 0);
			lvl.FCrm = sections;
		}

		if ((section = (PendingQueue) BytecodeUtil.get(sections, key = regionKey(pos.m_8239(), pos.m_7876()))) == null) {
			section = new PendingQueue();
			BytecodeUtil.put(sections, key, section);
		}

		return section;
	}

	/**
	 * Full relight of one chunk. Each block is classified once. A block with brightness 15 or more
	 * and no emission goes into the skyLight mask as a blocker. An emitting block seeds
	 * lights[level - 1]. Brightness above 1 is stored as that block's attenuation nibble. Block
	 * light then spreads through spreadLight, and when the dimension flag m_10131 is set, a second
	 * pass floods sky light down from above the height map. Indices are section << 12 | y << 8 | z
	 * << 4 | x.
	 */
	static void recalculateLighting(c_1601 chunk, boolean isNotDirty) {
		BufferPool buffers = (BufferPool) ThreadLocalHolder.bufferPool.get();

		ChunkRegion2 region = createLightContext(chunk);

		c_619 pos = buffers.index;
		c_680[] cs;

		cs = chunk.m_8438();

		// The bit sets and the nibble array come from a per-thread pool and are cleared before
		// use.
		LongBitSet skyLight = buffers.primary;
		LongBitSet[] lights = buffers.levels;
		long[] densityFactors = buffers.bits;

		boolean isEndDim = chunk.m_8389().f_9711.m_10131();

		RemapHelper.clearBits(skyLight);

		for (int i = 0; i < 15; i++) {
			RemapHelper.clearBits(lights[i]);
		}

		// every block starts with an opacity of 1 (one nibble per block)
		Arrays.fill(densityFactors, 0, 256 * cs.length, 1229782938247303441L);

		int x1, z1, topIdx = -1, k1;
		c_680 cb;

		for (int idx = 0; idx < cs.length; ++idx) {
			if ((cb = cs[idx]) == null) {
				continue;
			}

			topIdx = idx;
			// Block light of each present section is zeroed before it is refilled; sky light is
			// zeroed too when m_10131 is set.
			Arrays.fill(cb.m_10059().m_10103(), (byte) 0);

			if (isEndDim) {
				Arrays.fill(cb.m_76().m_10103(), (byte) 0);
			}

			c_1184 bd2;

			bd2 = cb.m_5445();

			x1 = chunk.f_9109 << 4;
			z1 = chunk.f_11132 << 4;
			k1 = (idx << 4) << 8;

			long[] factors2 = densityFactors;
			LongBitSet skyL = skyLight;
			LongBitSet[] lights1 = lights;
			c_619 pos1 = pos;
			int chunkZ = z1;
			int i1 = k1;
			c_1184 bd21 = bd2;
			ChunkRegion2 region1 = region;
			c_1652 st2;
			int chunkX = x1;

			for (int i = 0; i < 4096; i++) {
				if ((st2 = getBlockStateOf(bd21, i)) == ResourceHolder.fallbackResource) {
					continue;
				}

				int index = i1 | i;

				pos1.m_1103(chunkX | (i & 15), index >>> 8, chunkZ | (i >>> 4 & 15));

				int density = Services.backend.getBrightness(st2, region1, pos1);
				int meta = Services.backend.getLightLevel(st2, region1, pos1);

				if (density >= 15) {
					if (meta == 0) {
						RemapHelper.set(skyL, index);
					} else {
						RemapHelper.set(lights1[meta - 1], index);
					}
				} else {
					if (meta > 0) {
						RemapHelper.set(lights1[meta - 1], index);
					}

					if (density > 1) {
						int idx2;
						int i2;

						idx2 = index >>> 4;

						// Example: index 37 sits in long 37 >>> 4 = 2 at shift (37 & 15) << 2 =
						// 20, and the four bits there are replaced by the density.
						factors2[idx2] = (factors2[idx2] & ~(15L << (i2 = (index & 15) << 2))) | ((long) density << i2);
					}
				}
			}
		}

		// Highest y the spread may step up to; 16 sections give 255.
		int maxIndex = (cs.length << 4) - 1;

		// The height map is rebuilt only when the caller passes true; updateLighting and
		// runCommand both do.
		if (isNotDirty) {
			computeSkyLight(region, chunk, topIdx, pos);
		}

		LongBitSet emptyBits;

		// spreadLight adds every lit cell into the mask it gets. With a sky pass still to come,
		// the block pass works on a copy, so skyLight keeps only the blockers.
		if (isEndDim) {
			BytecodeUtil.copyBits((emptyBits = buffers.secondary), skyLight);
		} else {
			emptyBits = skyLight;
		}

		spreadLight(lights, emptyBits, densityFactors, maxIndex);
		applyLightLevels(lights, chunk, false);

		if (!isEndDim) {
			return;
		}

		// second pass for the light coming from above the height map
		int idx, idx2;

		for (idx = 0; idx < 15; idx++) {
			RemapHelper.clearBits(lights[idx]);
		}

		int[] hm = chunk.m_4173();

		LongBitSet lmOutside = lights[14];

		// index is the tallest column height. Row index is seeded at level 15 across all 256
		// columns, and each column is seeded from its own height up to index - 1, so light starts
		// above every column's top and flows down and sideways.
		int index = maxOf(hm);

		if (index != 0) {
			int start = index << 8;

			BytecodeUtil.setBitRange(lmOutside, start, start + 256);

			int pos2;

			for (int i = 0; i < 256; i++) {
				for (pos2 = hm[i]; pos2 < index; pos2++) {
					RemapHelper.set(lmOutside, (pos2 << 8) | i);
				}
			}
		}

		// Spreads only below index; the rows at index and above are filled directly further down.
		spreadLight(lights, skyLight, densityFactors, index - 1);

		lmOutside = lights[14];
		idx = index;
		int start = idx << 8;
		idx2 = idx >>> 4;

		// The seeded row is cleared again so applyLightLevels does not write it, and the assertion
		// checks that nothing above it remains.
		BytecodeUtil.clearBitRange(lmOutside, start, start + 256);

		if (!ThreadLocalHolder.assertionsOff && BytecodeUtil.previousSetBit(lmOutside, Integer.MAX_VALUE) >= start) {
			throw new AssertionError();
		}

		// everything above the highest block gets full light
		if ((idx & 15) != 0) {
			// Example: index 70 is section 4, row 6, so start is 17920 and (17920 & 4095) >>> 1 =
			// 768. Bytes 768 to 2047 (rows 6 to 15) become -1, which sets both nibbles to 15. A
			// missing section here is only caught by the assertion.
			if ((cb = cs[idx2]) != null) {
				Arrays.fill(cb.m_76().m_10103(), (start & 4095) >>> 1, 2048, (byte) -1);
			} else if (!ThreadLocalHolder.assertionsOff) {
				throw new AssertionError();
			}

			idx2++;
		}

		// Every present section above that is lit fully.
		while (idx2 < cs.length) {
			if ((cb = cs[idx2]) != null) {
				Arrays.fill(cb.m_76().m_10103(), (byte) -1);
			}

			idx2++;
		}

		// The second apply writes the sky levels.
		applyLightLevels(lights, chunk, true);
	}

	/**
	 * Returns the chunk's dirty position set, created and stored in FCdp on first use.
	 */
	static ShortOpenHashSet getLightBuffer(c_1601 chunk) {
		ShortOpenHashSet dirty;
		if ((dirty = (ShortOpenHashSet) chunk.FCdp) == null) {
			dirty = new ShortOpenHashSet((byte) 0);
			chunk.FCdp = dirty;
		}

		return dirty;
	}

	// Insertion sort of the first size values, compared as unsigned.
	static void sortShorts(short[] as, int size) {
		int i, value, loc;

		// Shifting stops at the first value that is not greater, so the sort is stable. Example:
		// {5, -1, 3} with size 3 sorts to {3, 5, -1}, since -1 compares as 65535.
		for (i = 1; i < size; ++i) {
			value = as[i] & 0xFFFF;

			for (loc = i - 1; loc >= 0 && (as[loc] & 0xFFFF) > value; --loc) {
				as[loc + 1] = (short) (as[loc] & 0xFFFF);
			}

			as[loc + 1] = (short) value;
		}
	}

	public static int countChunks(ChunkRepository repo) {
		return BytecodeUtil.size(repo.pendingLoads);
	}

	// Returns the first sector in the upper 24 bits and the sector count in the lower 8.
	private static int allocateId(RegionFile region, int off) {
		int sec = BytecodeUtil.capacityFor(off, 4096);

		if (!RegionFile.$assertionsDisabled && sec > 255) {
			throw new AssertionError();
		}

		// Sectors are allocated under the region's lock, which onIoCompleted also holds when it
		// frees replaced sectors.
		synchronized (region) {
			off = BytecodeUtil.allocateSectors(region, sec, true);
		}

		if (!RegionFile.$assertionsDisabled && off > 16777215) {
			throw new AssertionError();
		}

		// Example: when allocateSectors returns 5 and two sectors are needed, the result is (5 <<
		// 8) | 2 = 1282. Then sectionOffset(1282) = 5 << 12 = 20480 and encodeLevel(1282) = 2 <<
		// 12 = 8192 bytes.
		return (off << 8) | sec;
	}

	/**
	 * x and z are local to the chunk. When y - 1 is at or above the column height, y is lowered by
	 * one before the block-only update runs.
	 */
	public static void updateLight(c_1601 chunk, int x, int y, int z) {
		if (y - 1 >= chunk.m_8617(x, z)) {
			y -= 1;
		}

		updateLightAt(chunk, x, y, z, false);
	}

	/**
	 * Key of a position inside one 128 by 128 block cell: x and z keep 7 bits each and y starts at
	 * bit 14. Example: x 130, y 64, z 5 give 2 | 640 | 1048576 = 1049218. Positions 128 apart
	 * share a key, so keys are unique only inside one getSection cell.
	 */
	static int packPosition(int x, int dist, int z) {
		return (x & 127) | ((z & 127) << 7) | (dist << 14);
	}

	/**
	 * Index of a chunk within its 32 by 32 region, from 0 to 1023. Example: x -1, z 2 give 31 | 64
	 * = 95.
	 */
	static int packIndex(int x, int z) {
		return (x & 31) | ((z & 31) << 5);
	}

	/**
	 * Total chunk area of the merged spawn boxes: for each box, its two 6-bit sizes multiplied. A
	 * 15 by 15 box counts 225, and cleared boxes (0L) count 0.
	 */
	private static int sumPackedValues(ScratchBuffers2 buffers) {
		long[] ls;
		int len;

		ls = buffers.boxes;
		len = buffers.count;

		int sum = 0;

		for (int i = 0; i < len; ++i) {
			long val = ls[i];
			int times = (int) (val & 0x3f);

			sum += unpackLocalZ(val) * times;
		}

		return sum;
	}

	/**
	 * True while f_11570 is false; updateLighting sets it to true when it finishes.
	 */
	static boolean isNotDirty(c_1601 chunk) {
		if (!chunk.f_11570) {
			return true;
		}

		return false;
	}

	private static void sendMessage(c_2941 player, String message) {
		player.m_464(new c_2239(message));
	}

	/**
	 * Takes local x and z, turns them into world coordinates and runs both light passes (mode 3).
	 * When sky is set and m_4 holds, the section's sky layer is prefilled first.
	 */
	public static void updateLightAt(c_1601 chunk, int x, int y, int z, boolean sky) {
		if (sky && chunk.m_4()) {
			updateSkyLight(chunk, y);
		}

		updateLight(chunk,
				x = (chunk.f_9109 << 4) | x, y, z = (chunk.f_11132 << 4) | z,
				3);
	}

	/**
	 * Per-tick save and unload pass over the loaded chunks. A chunk reporting changes through
	 * m_6746(true) is saved, given the world time through m_9060, and has its m_608 flag cleared.
	 * A chunk with neither a ticket count (FCmt) nor a border count (FCbt), which the custom
	 * provider also allows to drop, is removed and m_1889 is called on it.
	 */
	public static void updateTrackedChunks(c_2593 lvl) {
		ChunkRepository repo = ((ChunkRepository) lvl.FCi);
		c_1601 chunk;

		long time;
		Iterator<c_1601> it;

		time = lvl.m_7743();

		for (it = BytecodeUtil.values(repo.pendingLoads).iterator(); it.hasNext();) {
			if ((chunk = (c_1601) it.next()).m_6746(true)) {
				try {
					saveChunk(repo, chunk);
					chunk.m_9060(time);
					chunk.m_608(false);
				} catch (Exception e) {
					// A failed save is printed and skips the unload check, so the chunk stays
					// loaded until the next pass.
					e.printStackTrace();
					continue;
				}
			}

			c_1601 chunk2;
			ChunkRepository repo2;

			// unload chunks nothing refers to any more
			if (((chunk2 = chunk).FCmt == 0 && chunk2.FCbt == 0 && ((repo2 = repo).customProvider == null || repo2.customProvider.m_9363(chunk2.f_9109, chunk2.f_11132)))) {
				if (!Clock.assertionsDisabled && repo.savingChunks.contains(chunk)) {
					throw new AssertionError();
				}

				// it.remove keeps the iteration over pendingLoads valid while the entry is
				// dropped.
				repo.activeChunks.remove(chunk);
				it.remove();
				chunk.m_1889();
			}
		}
	}

	/**
	 * Raises the region's user count atomically; the assertion rejects a negative previous value.
	 */
	static void incrementRefs(RegionFile region) {
		int i1 = RegionFile.USERS_UPDATER.getAndIncrement(region);

		if (!RegionFile.$assertionsDisabled && i1 < 0) {
			throw new AssertionError();
		}
	}

	/**
	 * Uses SortingRegistry.cache when it has an entry. Otherwise getAllowedValues computes the
	 * values, and this method does not cache them.
	 */
	public static Comparable[] getComparables(c_1810 st) {
		Comparable[] comparables;

		if ((comparables = (Comparable[]) SortingRegistry.cache.get(st)) != null) {
			return comparables;
		} else {
			return getAllowedValues(st);
		}
	}

	/**
	 * Converts a section-local index (y << 8 | z << 4 | x), plus the section's world x and z base
	 * and its section y, into coordinates and enqueues them with id2.
	 */
	private static void setBlockState(final IntDeque container, final int posX, final int posZ, final int sectionY, final int index, final int id2) {
		enqueueLight(container, posX | (index & 0xf), sectionY << 4 | index >>> 8, posZ | (index >>> 4) & 0xf, id2);
	}

	/**
	 * Returns one past the highest non-null section, or 0 when all are null. Example: sections 0
	 * to 4 present and all above null gives 5.
	 */
	static int getSectionCount(final c_1601 chunk) {
		c_680[] chunkSections = chunk.m_8438();
		for (int i = chunkSections.length - 1; i >= 0; i--) {
			if (chunkSections[i] != null) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Applies the loaded extras to the new chunk: entities (each one also marks the chunk through
	 * m_4201), tile entities (null results from m_2441 are skipped) and packed block entries.
	 */
	private static c_1601 decodeChunk(final ChunkData x) {
		c_1601 levelchunk = x.chunk;
		c_2593 level = levelchunk.m_8389();

		if (x.entities != null) {
			for (int j = 0, n = x.entities.m_9055(); j < n; ++j) {
				c_2801.m_6019((c_1642) x.entities.m_9440(j), level, levelchunk);
				levelchunk.m_4201(true);
			}
		}

		if (x.tileEntities != null) {
			for (int j = 0, n = x.tileEntities.m_9055(); j < n; ++j) {
				c_2738 tileSource = c_2738.m_2441(level, (c_1642) x.tileEntities.m_9440(j));
				if (tileSource != null) {
					levelchunk.m_3614(tileSource);
				}
			}
		}

		if (x.packedBlocks != null) {
			for (long l : x.packedBlocks) {
				// Each packed long holds local x in bits 60 to 63, local z in 56 to 59, y in 48 to
				// 55 and a block id in 32 to 47. The low 24 bits, and the signed top byte of the
				// low int, are passed as the last two arguments. Example: top 16 bits 0x3540 mean
				// local x 3, z 5, y 64.
				int x2 = (levelchunk.f_9109 << 4) + (int) (l >>> 60);
				int y2 = (int) (l >>> 48) & 0xff;
				int z2 = (levelchunk.f_11132 << 4) + (int) ((l >>> 56) & 0xf);
				level.m_5465(new c_150(x2, y2, z2), (c_2224) c_2224.f_5613.m_2713((int) (l >>> 32) & 0xffff), (int) l & 0xffffff, (int) l >> 24);
			}
		}

		return levelchunk;
	}

	/**
	 * Plain post-increment on a static field, so it is not atomic.
	 */
	public static int nextId() {
		return AsyncExecutor.taskCount++;
	}

	public static void clearLevelCache(final c_641 level) {
		((ChunkRepository) ((c_2593) level).FCi).chunkSet.clear();
	}

	/**
	 * Wraps the runnable in the executor's future, queues it with the given priority through
	 * runLater, and returns the future so the caller can wait on it or cancel it.
	 */
	public static Future scheduleTask(final WorkerExecutor p, final Runnable x, final int pri) {
		RunnableFuture taskAsFuture = p.newTaskFor(x, null);
		runLater(taskAsFuture, pri);
		return taskAsFuture;
	}

	private static void invalidateWorldCache(final c_2593 level) {
		((LazyList) level.f_9526).cachedSize = -1;
	}

	/**
	 * Regathers when the cache was invalidated. The bound check uses the cached count because
	 * elements can be longer than it.
	 */
	public static c_2738 getTileEntityAt(final LazyList list, final int idx) {
		int size = list.cachedSize;

		if (size < 0) {
			size = gatherEntries(list);
		}

		if (idx < 0 || idx >= size) {
			throw new IndexOutOfBoundsException();
		}

		return list.elements[idx];
	}

	/**
	 * Serves chunks through a 3 by 3 grid cache around the region's minimum chunk. Outside the
	 * grid, each call goes to m_7530. Empty slots and the EMPTY_CHUNK placeholder are looked up
	 * again and the result stored.
	 */
	static c_1601 getOrLoadChunk(final ChunkRegion2 provider, final int x, final int z) {
		int gridIdx = gridIndex(provider, x, z);
		c_1601 chunk;

		if (gridIdx < 0 || (chunk = provider.chunks[gridIdx]) == null || chunk == ChunkRegion2.EMPTY_CHUNK) {
			chunk = provider.chunk.m_7530(x, z);
			if (gridIdx >= 0) {
				provider.chunks[gridIdx] = chunk;
			}
		}

		return chunk;
	}

	/**
	 * Writes state into entry index of width bitsSize. Widths are powers of two, so an entry never
	 * spans two longs. Example: 8 bits at index 20 start at bit 160, which is long 2, shift 32.
	 * state is not masked, so it must be below 1 << bitsSize.
	 */
	static void setPackedBits(final long[] blocks, final int bitsSize, final int index, final int state) {
		int arrIdx = index * bitsSize;
		int longIdx = arrIdx >>> 6;
		int i64 = arrIdx & 0x3f;
		long mask = ((1L << bitsSize) - 1) << i64;
		blocks[longIdx] = (blocks[longIdx] & ~mask) | (long) state << i64;
	}

	/**
	 * Builds the update objects for a chunk's changed positions: one c_3137 for a single change,
	 * otherwise one c_2098 holding all of them. After that comes the block entity object of each
	 * changed block whose m_2321().m_1347() is true. Positions use the queueRelight packing: x in
	 * bits 12 to 15, z in 8 to 11, y in 0 to 7.
	 */
	static void collectTileEntities(final c_1601 chunk, final ShortOpenHashSet changes, final Collection localCtx) {
		if (changes.size() == 1) {
			short idx = new ShortValueIterator(changes, (byte) 0).nextShort();
			int x = idx >>> 12 & 0xf;
			int y = idx & 0xff;
			int z = idx >>> 8 & 0xf;
			localCtx.add(new c_3137(chunk.m_8389(), new c_150((chunk.f_9109 << 4) + x, y, (chunk.f_11132 << 4) + z)));
		} else {
			localCtx.add(new c_2098(changes.size(), BytecodeUtil.toBlockArray(changes), chunk));
		}

		for (ShortValueIterator blocks = new ShortValueIterator(changes, (byte) 0); blocks.hasNext();) {
			short idx = blocks.nextShort();
			int localX = idx >>> 12 & 0xf;
			int y = idx & 0xff;
			int localZ = idx >>> 8 & 0xf;
			c_1652 newState = chunk.m_7562(localX, y, localZ);

			if (newState.m_2321().m_1347()) {
				c_2738 blockEntity = chunk.m_395(new c_150((chunk.f_9109 << 4) + localX, y, (chunk.f_11132 << 4) + localZ), c_1976.f_8209);
				c_28 packet;
				if (blockEntity != null && (packet = blockEntity.m_5334()) != null) {
					localCtx.add(packet);
				}
			}
		}
	}

	/**
	 * Matches the exact class c_3178 only, not subclasses. The player's pendingSlot, when set,
	 * joins the repository's observers.
	 */
	public static void attachEntity(final c_1601 targetChunk, final c_1996 e) {
		if (e.getClass() == c_3178.class) {
			assert targetChunk.m_8389().getClass() == c_641.class;
			PendingSlot playerSlot = (PendingSlot) ((c_3178) (Object) e).pendingSlot;
			if (playerSlot != null) {
				((ChunkRepository) targetChunk.m_8389().FCi).observers.add(playerSlot);
			}
		}
	}

	/**
	 * Packs a spawn box: key (z) from bit 38, regionIdx (x, 26 bits) from bit 12, then a 6-bit
	 * width and a 6-bit depth. spawnCreatures calls it as (x - 7, z - 7, 15, 15). unpackChunkZ
	 * reads the x back, unpackLocalZ the width, box >> 38 the z and box & 0x3f the depth. Sorting
	 * such longs orders boxes by z first.
	 */
	static long packChunkKey(final int regionIdx, final int key, final int type, final int slot) {
		return (long) key << 38 | (long) (regionIdx & 0x3ffffff) << 12 | type << 6 | slot;
	}

	/**
	 * True when the loaded chunk at x, z has the player in its FCs list.
	 */
	public static boolean containsEntity(final c_641 world, final c_3178 player, final int x, final int z) {
		c_1601 chunk = getChunkAt(((ChunkRepository) ((c_2593) world).FCi), x, z);
		List players;
		if (chunk != null && (players = chunk.FCs) != null && players.contains(player)) {
			return true;
		}
		return false;
	}

	public static void invalidateCache(final LazyList list) {
		list.cachedSize = -1;
	}

	/**
	 * Sends a request to its region. slot and regionIndex hold chunk coordinates here, and >> 5
	 * gives the 32 by 32 chunk region, so chunk -1 lies in region -1. With the region already open
	 * the request continues at once. Otherwise scheduleTask either hands back an open region or
	 * queues the request, or runs it as the region's loader.
	 */
	static ChunkRequest requestChunk(final ChunkRequest y, final Object pendingChunk, final boolean debugOnSame) {
		y.result = pendingChunk;
		int regionIdx = y.slot >> 5;
		int channelKey = y.regionIndex >> 5;
		RegionFile loader = getPendingLoad(y.repo, regionIdx, channelKey);

		if (loader == null) {
			loader = scheduleTask(y.repo, regionIdx, channelKey, y, debugOnSame ? null : WorkerExecutor.instance);
		}

		// callback holds the region for the following states; onLoadFailed releases it.
		if (loader != null) {
			y.callback = loader;
			advanceTask(y, loader);
		}

		return y;
	}

	/**
	 * Counts the tickets whose square covers this chunk and those that isNeighbourLoaded accepts,
	 * and stores both counts on the chunk. The chunk goes into chunkSet when any ticket covers it;
	 * otherwise it goes into queued when isTickable2 accepts it.
	 */
	static void registerChunkLights(final c_1601 targetChunk) {
		ChunkRepository manager = ((ChunkRepository) targetChunk.m_8389().FCi);
		int posX = targetChunk.f_9109;
		int posZ = targetChunk.f_11132;
		int srcCount = 0;
		int nbCount = 0;

		for (PendingSlot t : (Set<PendingSlot>) manager.tickets) {
			int distX = Math.abs(posX - t.centerX);
			int distZ = Math.abs(posZ - t.centerZ);

			if (isInRange(distX, distZ, t.radius, false)) {
				++srcCount;
			} else if (isNeighbourLoaded(distX, distZ, t.radius, false)) {
				++nbCount;
			}
		}

		targetChunk.lightSourceCount = srcCount;
		targetChunk.blockLightCount = nbCount;

		if (srcCount > 0) {
			manager.chunkSet.add(targetChunk);
		} else if (isTickable2(targetChunk)) {
			manager.queued.add(targetChunk);
		}
	}

	public static c_3031[] getDimensions() {
		return ChunkFlags.dimensions;
	}

	/**
	 * Local coordinates 0 to 15 form the section index y << 8 | z << 4 | x. They are not masked,
	 * so larger values land on other positions.
	 */
	public final void m_7535(final int x, final int y, final int z, final c_1652 blockstate) {
		m_9468(y << 8 | z << 4 | x, blockstate);
	}

	/**
	 * Bits 6 to 11, the width field of a spawn box from packChunkKey.
	 */
	static int unpackLocalZ(final long pos) {
		return (int) (pos >>> 6) & 0b111111;
	}

	public static String describeWorld(final c_2593 level) {
		ChunkRepository manager = ((ChunkRepository) level.FCi);
		return String.format("%s chunks: %d loaded", level.f_5182 ? "Client" : "Server", Integer.valueOf(BytecodeUtil.size(manager.pendingLoads)));
	}

	/**
	 * Calls m_8879 for each non-empty block in the inclusive local box, reusing bx1 as the world
	 * position so no position objects are made per block.
	 */
	static void tickChunkBlocks(final c_1601 chunk, final int minX, final int minY, final int minZ, final int maxX, final int maxY, final int maxZ, final c_1996 entity, final c_1816 area, final c_619 bx1, final List output) {
		c_2593 level = chunk.m_8389();
		int originX = chunk.f_9109 << 4;
		int originZ = chunk.f_11132 << 4;

		for (int y = minY; y <= maxY; ++y) {
			for (int localZ = minZ; localZ <= maxZ; ++localZ) {
				for (int localX = minX; localX <= maxX; ++localX) {
					c_1652 blockstate = chunk.m_7562(localX, y, localZ);
					if (blockstate != ResourceHolder.fallbackResource) {
						bx1.m_1103(originX | localX, y, originZ | localZ);
						blockstate.m_8879(level, bx1, area, output, entity, false);
					}
				}
			}
		}
	}

	/**
	 * Bits 12 to 37, sign-extended: the x field of a spawn box. Example: packChunkKey(-3, 10, 15,
	 * 15) gives back -3.
	 */
	static int unpackChunkZ(final long key) {
		return (int) ((key << 26) >> 38);
	}

	public static int nextRingIndex(final int head) {
		return (head + 1) & 1023;
	}

	/**
	 * Maps a light value to an attenuation of at least 1. Values below 2 give 1, values 2 to 14
	 * pass through, and 15 or more gives 15 only when the second argument is 0, else 1. Examples:
	 * (0, 5) gives 1, (7, 5) gives 7, (15, 0) gives 15 and (15, 3) gives 1.
	 */
	private static int clampLightLevel(final int light, final int opacity) {
		if (light < 2) {
			return 1;
		}

		return (light >= 15 ? (opacity != 0 ? 1 : 15) : light);
	}

	public static int getSkyLightTable(final int powerOfTwo) {
		return IntTables.table[powerOfTwo];
	}

	/**
	 * Splits value into plain text and elements of the form [name]...[/name] or
	 * [name=value]...[/name], recursing into each element's content. A tag with no ']' or with no
	 * closing tag stays in the text, and the first matching closing tag ends an element. Example:
	 * a[b]x[/b]c gives text a, element b holding x, and text c.
	 */
	private static void parseTemplate(final Template node, final String value) {
		final int len = value.length();
		int segmentStart = 0;
		int tagStart = -1;

		while ((tagStart = value.indexOf('[', tagStart + 1)) != -1) {
			// Handle escaped tags: Only escape if the backslash itself isn't escaped
			if (tagStart > 0) {
				int backslashes = 0;
				for (int k = tagStart - 1; k >= 0 && value.charAt(k) == '\\'; k--) backslashes++;
				if (backslashes % 2 == 1) continue;
			}

			int tagEnd = value.indexOf(']', tagStart + 1);
			if (tagEnd == -1) continue;

			int valSep = value.indexOf('=', tagStart + 1);
			// An '=' beyond the tag's ']' belongs to later text, so it is ignored here.
			if (valSep >= tagEnd) valSep = -1;

			String name, subVal;
			if (valSep == -1) {
				name = value.substring(tagStart + 1, tagEnd);
				subVal = null;
			} else {
				name = value.substring(tagStart + 1, valSep);
				subVal = value.substring(valSep + 1, tagEnd);
			}

			String closingTag = "[/" + name + "]";
			int closeIdx = value.indexOf(closingTag, tagEnd + 1);

			if (closeIdx != -1) {
				// Add preceding text segment
				if (tagStart > segmentStart) {
					node.arguments.add(new Template(value.substring(segmentStart, tagStart)));
				}

				String content = value.substring(tagEnd + 1, closeIdx);
				Template childNode = new Template(name, subVal);
				node.arguments.add(childNode);

				// Parse the nested content into the child node
				parseTemplate(childNode, content);

				segmentStart = closeIdx + closingTag.length();
				// The next search restarts right after the closing tag, since indexOf starts at
				// tagStart + 1.
				tagStart = segmentStart - 1;
			}
		}

		// Add trailing segment
		if (segmentStart < len) {
			// Text after the last element, or the whole string when no element matched.
			node.arguments.add(new Template(value.substring(segmentStart)));
		}
	}

	/**
	 * Waits for every pending save future. The futures are copied under pendingLights, the lock
	 * that guards both maps, and awaited after it is released so that finishing saves can take it.
	 * Failures are printed and the wait goes on with the next one.
	 */
	static void awaitPendingFutures(final ChunkRepository repo) {
		Future[] futures;

		synchronized (repo.pendingLights) {
			if (BytecodeUtil.size(repo.pendingSaves) == 0) {
				return;
			}
			futures = (Future[]) BytecodeUtil.values(repo.pendingSaves).toArray(new Future[0]);
		}

		for (Future y : futures) {
			try {
				y.get();
			} catch (InterruptedException | ExecutionException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Approximates atan2 with an odd polynomial on the ratio of the smaller to the larger
	 * magnitude, then reflects the result by octant and sign. Example: y 1, x 1 give m close to 1
	 * and a result of 0.7851950, close to pi / 4. When both are zero the result is 0, because the
	 * tiny term keeps the division finite.
	 */
	public static double approximateAtan2(double y, double x) {
		double rauschen = 1.0e-010;
		double absX = Math.abs(x);
		double absY = Math.abs(y);
		double m = absX >= absY ? absY / (absX + rauschen) : absX / absY;
		double m2 = m * m;
		double res = ((((-0.0464964749 * m2 + 0.15931422) * m2) - 0.327622764) * m2 * m) + m;
		if (absY > absX) res = 1.57079632679489661923 - res; // pi/2 -res
		if (x < 0) res = 3.14159265358979323846 - res; // pi - res
		if (y < 0) res = -res;
		return res;
	}

	/**
	 * Recomputes light at one world position after a change. It reads the old block light and the
	 * new block's brightness and emission, and updates the height map column. It then runs the
	 * block pass (mask bit 1) and, in dimensions with m_10131, the sky pass (bit 2). It returns
	 * the larger reach of the two passes, or -1 when nothing changed.
	 */
	private static int computeLightAt(final c_1601 chunk, final int heightmapValue, final int worldX, final int worldY, final int worldZ, final int modeMask) {
		BufferSet arrayPool = (BufferSet) ThreadLocalHolder.bufferSet.get();
		ChunkRegion2 provider = createLightContext(chunk);
		c_619 bxmutable = arrayPool.scratch;
		bxmutable.m_1103(worldX, worldY, worldZ);
		int levelNew = 0;
		int nbLevel = 0;
		int blockDiff = 1;
		int skyDiff = 0;
		// m_10131 is the same per-dimension flag that decides whether createSection gives a
		// section sky light.
		int skySetting = chunk.m_8389().f_9711.m_10131() ? 1 : 0;
		c_680 extendedblockstorage = chunk.m_8438()[worldY >>> 4];

		if (extendedblockstorage != null) {
			nbLevel = extendedblockstorage.m_4639(worldX & 15, worldY & 15, worldZ & 15);
			c_1652 newBlock = extendedblockstorage.m_4998(worldX & 15, worldY & 15, worldZ & 15);
			skyDiff = Services.backend.getBrightness(newBlock, provider, bxmutable);
			levelNew = Services.backend.getLightLevel(newBlock, provider, bxmutable);
			blockDiff = clampLightLevel(levelNew, skyDiff);
		}

		updateHeightMapColumn(chunk, worldX, worldY, worldZ, heightmapValue, levelNew, bxmutable);

		// bit 1: block light pass, bit 2: sky light pass
		int light = (modeMask & 1) != 0 ? propagateLightStep(provider, chunk, worldX, worldY, worldZ, false, extendedblockstorage, nbLevel, skyDiff, blockDiff, heightmapValue, arrayPool) : -1;

		if (skySetting == 1 && (modeMask & 2) != 0) {
			// At or above the old column top, the old sky light is taken as 15; a non-emitting
			// block keeps 15 and an emitting one gets 15 minus its attenuation. Below the top, the
			// stored sky value is the old level, and only the cell just under the top starts at
			// 15, when its block does not emit.
			if (worldY >= heightmapValue) {
				nbLevel = 15;
				skyDiff = levelNew <= 0 ? 15 : Math.max(0, 15 - blockDiff);
			} else {
				nbLevel = extendedblockstorage != null ? extendedblockstorage.m_1861(worldX & 15, worldY & 15, worldZ & 15) : 0;
				skyDiff = (worldY == heightmapValue - 1 && levelNew <= 0) ? 15 : 0;
			}
			light = Math.max(light, propagateLightStep(provider, chunk, worldX, worldY, worldZ, true, extendedblockstorage, nbLevel, skyDiff, blockDiff, heightmapValue, arrayPool));
		}

		return light;
	}

	/**
	 * Adds e and its m_442 parts to resultList when e is not src, passes m_3845, intersects
	 * searchbox, is not a c_332 with m_5534 set, and the team rules allow it. The list is created
	 * on the first addition, so a caller that passes null gets null back when nothing matched.
	 */
	static ArrayList collectNeighbours(final c_1996 src, final c_1996 e, final c_1816 searchbox, final c_851 team, final c_369 collisionRule, ArrayList resultList) {
		if (e != src && e.m_3845() && e.m_7355().m_2070(searchbox) && (!(e instanceof c_332) || !((c_332) e).m_5534())) {
			c_851 otherTeam = e.m_8000();
			c_369 otherRule;
			// Team rules: with no team of its own, src skips e when e's team rule is f_5619 or
			// f_10297. On the same team, e is skipped when src's rule is f_8245 or e's rule is
			// f_5619 or f_8245. On different teams, e is skipped when src's rule is f_10297 or e's
			// rule is f_5619 or f_10297.
			if (team == null) {
				if (otherTeam != null && ((otherRule = otherTeam.m_2461()) == c_369.f_5619 || otherRule == c_369.f_10297)) {
					return resultList;
				}
			} else if (team == otherTeam) {
				if (collisionRule == c_369.f_8245 || (otherRule = otherTeam.m_2461()) == c_369.f_5619 || otherRule == c_369.f_8245) {
					return resultList;
				}
			} else if (collisionRule == c_369.f_10297 || otherTeam != null && ((otherRule = otherTeam.m_2461()) == c_369.f_5619 || otherRule == c_369.f_10297)) {
				return resultList;
			}
			if (resultList == null) {
				resultList = new ArrayList(10);
			}

			resultList.add(e);
			c_1996[] parts = e.m_442();

			if (parts != null) {
				for (c_1996 part : parts) {
					if (part != src && part.m_3845() && part.m_7355().m_2070(searchbox)) {
						resultList.add(part);
					}
				}
			}
		}
		return resultList;
	}

	public static void noOp() {
	}

	/**
	 * One step of a chunk request, chosen by state. Each asynchronous read or write names the
	 * request as its handler, so onIoCompleted continues once the I/O ends, and advanceTask passes
	 * a step's result on. State 0 opens the region, 1 reads a chunk's sectors, 2 decodes them, 3
	 * and 4 finish a load from data or from the provider, and 5 to 9 serialize, prepare the header
	 * and write the data, timestamp and location.
	 */
	public static void processChunkRequest(final ChunkRequest y) {
		if (y.state == 0) {
			int regionIdx = y.slot >> 5;
			int channelKey = y.regionIndex >> 5;
			y.callback = getPendingLoad(y.repo, regionIdx, channelKey);

			if (y.callback != null) {
				advanceTask(y, y.callback);
				return;
			}

			try {
				ChunkRepository repo = y.repo;
				Path path = PacketUtil.getRegionFile(repo.directory, regionIdx, channelKey);
				AsynchronousFileChannel channel;
				// A missing file is not created here; the region then starts without a channel.
				if (Files.exists(path)) {
					channel = openChannel(path);
				} else {
					channel = null;
				}

				// The last flag is set when there is no channel or the file is shorter than 8192
				// bytes. That is the span of the location table plus the timestamp table at 4096
				// (see packChunkKey).
				RegionFile regionFile = new RegionFile(regionIdx, channelKey, channel, channel == null || channel.size() < 8192L);
				incrementRefs(regionFile);
				y.callback = regionFile;

				if (!y.callback.isOpen() || y.callback.isWritable()) {
					finishRegionLoad(y.repo, y.callback);
					advanceTask(y, y.callback);
					return;
				}

				// The 4096-byte location table is read asynchronously; onIoCompleted with state 0
				// parses it into callback.buffer.
				y.buffer = ByteBuffer.allocate(0x1000);
				getFileChannel(y.callback).read(y.buffer, 0, null, y);
			} catch (Throwable throwable) {
				onLoadFailed(y, throwable);
			}
		} else if (y.state == 1) { // read sectors
			int sectionIndex = y.callback.buffer[packIndex(y.slot, y.regionIndex)];
			// encodeLevel turns the entry's low byte, the sector count, into a byte length.
			// Example: entry (5 << 8) | 2 reads 8192 bytes starting at 5 * 4096.
			int numBlocks = encodeLevel(sectionIndex);

			if (numBlocks == 0) { // chunk not present in the region file
				advanceTask(y, (Object) null);
			} else {
				assert y.buffer == null;
				y.buffer = ByteBuffer.allocate(numBlocks);
				long filePos = sectionOffset(sectionIndex);
				getFileChannel(y.callback).read(y.buffer, filePos, null, y);
			}
		} else if (y.state == 2) {
			try {
				ByteBuffer packetBuffer = y.buffer;
				assert packetBuffer.remaining() >= 5;
				int compressFlag = packetBuffer.get(4); // byte 4 (first four are used for length)
				packetBuffer.position(5);

				// Type 1 is gzip, whose header skipGzipHeader steps over; type 2 goes straight to
				// readChunk; any other type fails.
				if (compressFlag == 1) {
					skipGzipHeader(packetBuffer);
				} else if (compressFlag != 2) {
					throw new IOException("unsupported compression format: " + compressFlag);
				}

				// readChunk works from the position set above, and the buffer reference is cleared
				// once the chunk is decoded.
				ChunkData x = readChunk(y.buffer, y.repo.world, y.slot, y.regionIndex);
				y.buffer = null;
				advanceTask(y, x);
			} catch (IOException e) {
				onLoadFailed(y, new IOException(String.format("error decoding chunk %s", String.format("%d/%d (dim %d)", Integer.valueOf(y.slot), Integer.valueOf(y.regionIndex), Integer.valueOf(Services.backend.getMaterialId(y.repo.world.f_9711)))), e));
			}
		} else if (y.state == 3) {
			ChunkData x = (ChunkData) y.result;
			c_1601 chunk = decodeChunk(x);

			if (x.blockEntity != null) {
				Services.backend.renderShadow(chunk, x.blockEntity);
			}

			// The generator's m_1828 runs on the chunk before advanceTask and finishChunkLoad.
			y.repo.generator.m_1828(chunk, y.slot, y.regionIndex);
			advanceTask(y, chunk);
			finishChunkLoad(y.repo, chunk);
		} else if (y.state == 4) {
			// State 4 takes the chunk from loadChunkFromProvider and finishes the same way as
			// state 3.
			c_1601 chunk = loadChunkFromProvider(y.repo, y.slot, y.regionIndex);
			advanceTask(y, chunk);
			finishChunkLoad(y.repo, chunk);
		} else if (y.state == 5) { // request save
			c_1642 blockEntity = (c_1642) y.result;
			ByteBuffer bytebuf;

			try {
				if (false) {
					throw (IOException) null;
				}
				// serializeChunk produces the length-prefixed, padded sector image that state 7
				// writes.
				bytebuf = serializeChunk(blockEntity);
			} catch (IOException e) {
				onLoadFailed(y, e);
				return;
			}

			advanceTask(y, bytebuf);
		} else if (y.state == 6) {
			try {
				if (false) {
					throw (IOException) null;
				}
				RegionFile loader = y.callback;
				AsynchronousFileChannel channel = loader.openChannel(y.repo);

				// Only a region marked writable needs its header prepared; otherwise the result is
				// passed straight on.
				if (loader.isWritable()) {
					// The first requester gets false and writes 8192 zero bytes as a fresh header.
					// Later ones are queued behind it and run by runCompletionTasks once that
					// write ends, or run at once if the region is no longer writable.
					if (!addCompletionListener(y.callback, y)) {
						assert y.buffer == null;
						y.buffer = ByteBuffer.allocate(0x2000);
						channel.write(y.buffer, 0, null, y);
					}
				} else {
					advanceTask(y, y.result);
				}
			} catch (IOException e) {
				onLoadFailed(y, e);
			}
		} else if (y.state == 7) {
			y.buffer = (ByteBuffer) y.result; // chunk buffer
			int payloadLength = y.buffer.remaining();

			assert y.buffer.getInt(0) <= payloadLength - 4;

			// Sectors are reserved for the padded payload. The packed entry is kept in result so
			// that state 9 can store it and onLoadFailed can free it.
			int sectionIndex = allocateId(y.callback, payloadLength);

			assert payloadLength <= encodeLevel(sectionIndex) << 12;

			long filePos = sectionOffset(sectionIndex);
			y.result = Integer.valueOf(sectionIndex);
			getFileChannel(y.callback).write(y.buffer, filePos, null, y);
		} else if (y.state == 8) { // update chunk time
			assert y.buffer == null;
			y.buffer = ByteBuffer.allocate(4);
			// Seconds since the epoch, written into the timestamp table at 4096 + index * 4.
			y.buffer.putInt(0, (int) (System.currentTimeMillis() / 1000));
			getFileChannel(y.callback).write(y.buffer, packChunkKey(y.slot, y.regionIndex, true), null, y);
		} else if (y.state == 9) { // write the sector location
			// Writes the new location entry; onIoCompleted then installs it in memory and frees
			// the sectors it replaces.
			int chunkIdx = ((Integer) y.result).intValue();
			assert y.buffer == null;
			y.buffer = ByteBuffer.allocate(4);
			y.buffer.putInt(0, chunkIdx);
			getFileChannel(y.callback).write(y.buffer, packChunkKey(y.slot, y.regionIndex, false), null, y);
		} else {
			assert false;
		}
	}

	public static int unpackLightIndex(final long l) {
		return unpackChunkZ(l);
	}

	/**
	 * Reports whether class k overrides the method named ClassCache.lookupKey that takes a c_1996,
	 * and caches the answer in a copy-on-write identity map. A missing method becomes a
	 * RuntimeException.
	 */
	static boolean overridesMethod(final Class k, Map classMap) {
		boolean flag;
		try {
			flag = k.getMethod(ClassCache.lookupKey, c_1996.class).getDeclaringClass() != c_1996.class;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}

		Map classMap3 = new IdentityHashMap(classMap);
		classMap3.put(k, Boolean.valueOf(flag));

		// Publishing retries with the latest map merged in, and stops early when another thread
		// has already cached k.
		while (!ClassCache.cache.compareAndSet(classMap, classMap3) && !(classMap = (Map) ClassCache.cache.get()).containsKey(k)) {
			classMap3.putAll(classMap);
		}

		return flag;
	}

	// returns true if overflow is not empty
	public static boolean drainQueue(final PrioritizedBlockingQueue mw1) {
		Queue q = mw1.overflowB;
		if (q.isEmpty()) {
			return false;
		}

		Object[] primaryBuffer = mw1.secondaryBuffer;
		int head = mw1.secondaryHead;
		int tail = mw1.secondaryTail;
		int nextTail;
		Object x;

		// One slot always stays empty to tell a full ring from an empty one. With head 5 and tail
		// 4, (4 + 1) & 1023 = 5 is the head, so nothing moves.
		while ((nextTail = (tail + 1) & 1023) != head && ((x = q.poll()) != null)) {
			primaryBuffer[tail] = x;
			tail = nextTail;
		}

		mw1.secondaryTail = tail;
		return true;
	}

	public static int setQueueCapacity(final PrioritizedBlockingQueue mw1, final int tail) {
		mw1.secondaryTail = tail;
		return tail;
	}

	// low byte holds the shift, high byte the bit count
	public static Comparable lookupComparable(final c_1810 c_, final int key, final Object bi3, final c_1810[] c_1, final short[] dict) {
		// Example: bitData 0x0203 means shift 3 and 2 bits, so the value index is (key >>> 3) & 3.
		short bitData = dict[indexOf(c_, bi3, c_1)];
		return getComparables(c_)[key >>> (bitData & 0xff) & ((1 << (bitData >>> 8)) - 1)];
	}

	/**
	 * Block light nibble at a world position; a missing section reads as 0.
	 */
	private static int getLightAt(final c_1601 chunk, final int x, final int y, final int z) {
		c_680 extendedblockstorage = chunk.m_8438()[y >>> 4];
		return extendedblockstorage == null ? 0 : extendedblockstorage.m_4639(x & 15, y & 15, z & 15);
	}

	public static byte getDefaultBlockId() {
		return WorkerExecutor.state;
	}

	/**
	 * Unpacks all 4096 entries into the legacy layout. Bits 4 to 11 of each id go into blockIds
	 * and the low nibble into metadata. Bits 12 to 15 go into an extra nibble array that is made
	 * only when some id needs it, and that array, or null, is returned. Example: id 0x1A3C gives
	 * block byte 0xA3, metadata 0xC and extra 1.
	 */
	public final c_3162 m_9066(byte[] blockIds, c_3162 metadata) {
		long[] packed = this.blockData;
		short bitsPerEntry = this.bitsPerEntry;
		short[] palette = this.palette;
		c_3162 extra = null;
		for (int index = 0; index < 4096; index++) {
			int value;
			if (packed == null) {
				value = this.emptyValue;
			} else {
				int bitIndex = index * bitsPerEntry;
				value = (int) (packed[bitIndex >>> 6] >>> (bitIndex & 0x3f)) & (1 << bitsPerEntry) - 1;
				if (palette != null) {
					value = palette[value] & 0xffff;
				}
			}
			blockIds[index] = (byte) (value >>> 4);
			metadata.m_5131(index, value & 0xf);
			// values above 12 bits need the extra nibble array
			if ((value & ~0xfff) != 0) {
				if (extra == null) {
					extra = new c_3162();
				}
				extra.m_5131(index, value >>> 12);
			}
		}
		return extra;
	}

	/**
	 * Reads the Sections list, each element a compound read key by key. Blocks, Data and Add are
	 * combined by m_831, light is copied into the section, and the section is stored at index Y.
	 * Unknown keys, and SkyLight without sky, are skipped with reset.
	 */
	private static void readSections(DataInput reader, boolean hasSky, c_680[] sections) {
		reader.readInt();
		while (reader.hasMore()) {
			c_680 section = null;
			byte[] blocks = null;
			c_3162 data = null;
			c_3162 add = null;
			c_3162 blockLight = null;
			c_3162 skyLight = null;
			reader.compact();
			while (reader.hasMore()) {
				switch (reader.getName()) {
					case "Y":
						section = new c_680(reader.readByte() << 4, hasSky);
						continue;
					case "Blocks":
						blocks = reader.getByteArray(false);
						continue;
					case "Data":
						data = new c_3162(reader.getByteArray(false));
						continue;
					case "Add":
						add = new c_3162(reader.getByteArray(false));
						continue;
					case "BlockLight":
						{
							// light read before "Y" is kept until the section exists
							if (section == null) {
								blockLight = new c_3162(reader.getByteArray(false));
								continue;
							}
							reader.mapBytes(section.m_10059().m_10103());
							continue;
						}
					case "SkyLight":
						if (hasSky) {
							if (section == null) {
								skyLight = new c_3162(reader.getByteArray(false));
								continue;
							}
							reader.mapBytes(section.m_76().m_10103());
							continue;
						}
						reader.reset();
						continue;
					default:
						reader.reset();
						continue;
				}
			}
			reader.flush();
			// m_831 builds the palette from the three legacy arrays; Add may be null.
			section.m_5445().m_831(blocks, data, add);
			if (blockLight != null) {
				section.m_2594(blockLight);
			}
			if (skyLight != null) {
				section.m_7401(skyLight);
			}
			section.m_2236();
			// The section was made with Y << 4, so m_8324() >> 4 gives Y again.
			sections[section.m_8324() >> 4] = section;
		}
		reader.finish();
	}

	/**
	 * Darkening pass of a light update. queues[level] holds entries whose old light is level + 2.
	 * Each entry packs x, z and y offsets from the origin in three bytes, and the light and the
	 * cell's attenuation in the top byte. Neighbours lit through an entry are reset to their own
	 * base light and queued one level lower; cells that other sources might light again go into
	 * relight for the refill.
	 */
	private static void propagateBlockLight(IntDeque[] queues, int level, ChunkRegion2 region, int originX,
			int originZ, boolean sky, LongBitSet visited, int centerX, int centerZ, c_619 pos, IntDeque relight) {
		for (; level >= 0; level--) {
			IntDeque queue = queues[level];
			int light = level + 2;
			int entry;
			while ((entry = BytecodeUtil.pollInt(queue)) != -1) {
				// Example: entry 0x1E401205 with origin (160, 48) is x 165, z 66, y 64,
				// attenuation 1.
				int blockX = originX + (entry & 0xff);
				int blockY = entry >>> 16 & 0xff;
				int blockZ = originZ + (entry >>> 8 & 0xff);
				int dz = blockZ - centerZ;
				int dy = blockY;
				int dx = blockX - centerX;
				if (!Clock.assertionsDisabled && (dx < -14 || dx > 14)) {
					throw new AssertionError();
				}
				if (!Clock.assertionsDisabled && (dy < 0 || dy >= 256)) {
					throw new AssertionError();
				}
				if (!Clock.assertionsDisabled && (dz < -14 || dz > 14)) {
					throw new AssertionError();
				}
				// index into a 29 x 256 x 29 box around the center
				if (!RemapHelper.get(visited, (dy * 29 + (dz + 14)) * 29 + (dx + 14))) {
					// Positions already set in visited are skipped. The box index spans 29 by 256
					// by 29 around the center, 14 blocks each way, which the assertions above
					// check.
					int opacity = entry >>> 28;
					int recheck = 0;
					for (int face = 0; face < 6; face++) {
						int nx = blockX;
						int ny = blockY;
						int nz = blockZ;
						int step = -1 + 2 * (face & 1);
						switch (face >>> 1) {
							case 0:
								nx += step;
								break;
							case 1:
								if ((ny += step) >= 0 && ny < 256) {
									break;
								}
								continue;
							case 2:
								nz += step;
								break;
							default:
								throw new IllegalStateException();
						}
						c_1601 chunk;
						c_680 section;
						if ((section = (chunk = PacketUtil.getChunkAt(region, nx, nz)).m_8438()[ny >>> 4]) == null) {
							if (sky && opacity < 15 && ny >= chunk.m_8617(nx & 0xf, nz & 0xf)) {
								recheck = 1;
							}
						} else {
							int current;
							if ((current = sky ? section.m_1861(nx & 0xf, ny & 0xf, nz & 0xf)
									: section.m_4639(nx & 0xf, ny & 0xf, nz & 0xf)) > 0) {
								c_1652 state = section.m_4998(nx & 0xf, ny & 0xf, nz & 0xf);
								pos.m_1103(nx, ny, nz);
								int baseLight;
								int neighborOpacity;
								if (sky) {
									baseLight = ny >= chunk.m_8617(nx & 0xf, nz & 0xf) ? 15 : 0;
									neighborOpacity = CompactStateStorage.getOpacity(state, region, pos);
								} else {
									baseLight = Services.backend.getLightLevel(state, region, pos);
									neighborOpacity = clampLightLevel(Services.backend.getBrightness(state, region, pos),
											baseLight);
								}
								if (!Clock.assertionsDisabled && neighborOpacity <= 0) {
									throw new AssertionError();
								}
								int newLight;
								if ((newLight = light - neighborOpacity) > baseLight && newLight >= current) {
									if (sky) {
										section.m_6981(nx & 0xf, ny & 0xf, nz & 0xf, baseLight);
									} else {
										section.m_9391(nx & 0xf, ny & 0xf, nz & 0xf, baseLight);
									}
									if (newLight > 1) {
										enqueueLight(queues[newLight - 2], nx - originX, ny, nz - originZ,
												neighborOpacity << 4 | newLight);
										if (baseLight > 1) {
											enqueueLight(relight, nx - originX, ny, nz - originZ,
													neighborOpacity << 4 | baseLight);
										}
									} else {
										enqueueLight(relight, nx - originX, ny, nz - originZ, neighborOpacity << 4 | baseLight);
									}
								} else if (current > opacity) {
									recheck = 1;
								}
							}
						}
					}
					if (recheck != 0) {
						c_1601 chunk = PacketUtil.getChunkAt(region, blockX, blockZ);
						int floor;
						if (sky) {
							floor = blockY >= chunk.m_8617(blockX & 0xf, blockZ & 0xf) ? 15 : 0;
						} else {
							c_680 section;
							if ((section = chunk.m_8438()[blockY >>> 4]) != null) {
								c_1652 state = section.m_4998(blockX & 0xf, blockY & 0xf, blockZ & 0xf);
								pos.m_1103(blockX, blockY, blockZ);
								floor = Services.backend.getLightLevel(state, region, pos);
							} else {
								floor = 0;
							}
						}
						enqueueLight(relight, blockX - originX, blockY, blockZ - originZ, opacity << 4 | floor);
					}
				}
			}
		}
	}

	public static int spawnCreatures(c_641 world, boolean hostile, boolean peaceful, boolean animals) {
		if (SpawnConfig.$assertionsDisabled$$$ && !world.f_5617.isEmpty() && (hostile || peaceful)) {
			ScratchBuffers2 state;
			c_3031[] types = (state = SpawnConfig.spawnState).slots;
			int typeCount = 0;
			c_3031[] allTypes;
			int length = (allTypes = SpawnConfig.creatureTypes).length;
			for (int index = 0; index < length; index++) {
				c_3031 type;
				if (((type = allTypes[index]).m_8681() ? peaceful : hostile) && (!type.m_7628() || animals)) {
					types[typeCount] = type;
					typeCount++;
				}
			}
			if (typeCount == 0) {
				return 0;
			}
			int[] counts = state.counters;
			Object2IntOpenHashMap classCounter = SpawnConfig.$assertionsDisabled$$$$ ? new Object2IntOpenHashMap() : null;
			Object2IntOpenHashMap counter = classCounter;
			int[] typeCounts = counts;
			int activeTypes = typeCount;
			c_3031[] activeTypeArray = types;
			c_2593 entityWorld = world;
			Arrays.fill(typeCounts, 0);
			// count existing creatures per type
			for (c_1996 entity : (List<c_1996>) (List) entityWorld.f_5403) {
				c_1996 candidateEntity;
				if ((candidateEntity = entity) instanceof c_1005) {
					c_1005 living = (c_1005) candidateEntity;
					int typeIndex;
					if ((typeIndex = Services.backend.addQuads(living, activeTypeArray, activeTypes)) >= 0) {
						typeCounts[typeIndex]++;
						if (SpawnConfig.$assertionsDisabled$$$$) {
							counter.addTo(((Object) living).getClass(), 1);
						}
					}
				}
			}
			int remaining = Integer.MAX_VALUE;
			ScratchBuffers2 spawnState = state;
			c_2593 playerWorld = world;
			LongOpenHashSet chunkSet;
			(chunkSet = spawnState.longSet).clear();
			long[] boxes = spawnState.boxes;
			int boxCount = 0;
			int playerCount = 0;
			// one 15x15 chunk box around every player
			for (c_332 player : (List<c_332>) (List) playerWorld.f_5617) {
				c_332 candidate;
				if (!(candidate = player).m_5534()) {
					playerCount++;
					if (Accessors.addLong(chunkSet, packChunkPos(candidate.f_8973, candidate.f_10563))) {
						if (boxCount == boxes.length) {
							spawnState.boxes = boxes = Arrays.copyOf(boxes, boxes.length << 1);
						}
						boxes[boxCount++] = packChunkKey(candidate.f_8973 - 7, candidate.f_10563 - 7, 15, 15);
					}
				}
			}
			spawnState.count = boxCount;
			// split overlapping boxes so that no chunk is covered twice
			if (boxCount > 0) {
				Arrays.sort(boxes, 0, boxCount);
				ScratchBuffers2 mergeState = spawnState;
				long[] sorted = spawnState.boxes;
				int runStart = 0;
				long previous = sorted[0];
				int total = mergeState.count;
				for (int index = 1; index <= total; index++) {
					if (index < total) {
						long next = sorted[index];
						int previousEnd = (int) (previous >> 38) + ((int) previous & 0x3f);
						int nextStart = (int) (next >> 38);
						previous = next;
						if (nextStart < previousEnd) {
							continue;
						}
					}
					if (runStart != index - 1) {
						RemapHelper.sortRange(sorted, runStart, index, SpawnConfig.boxComparator);
						int groupStart = runStart;
						long last = sorted[runStart];
						for (int inner = runStart + 1; inner <= index; inner++) {
							if (inner < index) {
								long candidateBox = sorted[inner];
								int lastEnd = unpackChunkZ(last) + unpackLocalZ(last);
								int candidateStart = unpackChunkZ(candidateBox);
								last = candidateBox;
								if (candidateStart < lastEnd) {
									continue;
								}
							}
							if (groupStart == inner - 1) {
								groupStart = inner;
							} else {
								int groupEnd = inner;
								int current = groupStart;
								ScratchBuffers2 groupState = mergeState;
								long[] work = mergeState.boxes;
								int originalCount;
								int end = originalCount = groupState.count;
								while (current < groupEnd - 1) {
									long box;
									int minX = unpackChunkZ(box = work[current]);
									int minZ = (int) (box >> 38);
									int maxX = minX + unpackLocalZ(box);
									int maxZ = minZ + ((int) box & 0x3f);
									int write = end;
									int other = current + 1;
									while (true) {
										long otherBox;
										if ((otherBox = work[other]) != 0L) {
											int otherMinX = unpackChunkZ(otherBox);
											int otherMinZ = (int) (otherBox >> 38);
											int otherMaxX = otherMinX + unpackLocalZ(otherBox);
											int otherMaxZ = otherMinZ + ((int) otherBox & 0x3f);
											if (otherMinX < maxX && otherMaxX > minX && otherMinZ < maxZ && otherMaxZ > minZ) {
												int dMinX = otherMinX - minX;
												int dMaxX = otherMaxX - maxX;
												int dMinZ = otherMinZ - minZ;
												int dMaxZ = otherMaxZ - maxZ;
												if (dMinX >= 0 && dMaxX <= 0) {
													if (dMinZ >= 0) {
														if (dMaxZ <= 0) {
															work[other] = 0L;
														} else if (dMinX == 0 && dMaxX == 0 && otherMaxZ - minZ <= 63) {
															maxZ = otherMaxZ;
															work[other] = 0L;
														} else {
															work[other] = packBounds(otherMinX, maxZ, otherMaxX, otherMaxZ);
														}
													} else if (dMinX == 0 && dMaxX == 0 && maxZ - otherMinZ <= 63) {
														minZ = otherMinZ;
														work[other] = 0L;
													} else {
														work[other] = packBounds(otherMinX, otherMinZ, otherMaxX, minZ);
													}
												} else if (dMinZ >= 0 && dMaxZ <= 0) {
													if (dMinX >= 0) {
														if (!Clock.assertionsDisabled && dMaxX <= 0) {
															throw new AssertionError();
														}
														if (dMinZ == 0 && dMaxZ == 0 && otherMaxX - minX <= 63) {
															maxX = otherMaxX;
															work[other] = 0L;
														} else {
															work[other] = packBounds(maxX, otherMinZ, otherMaxX, otherMaxZ);
														}
													} else if (dMinZ == 0 && dMaxZ == 0 && maxX - otherMinX <= 63) {
														minX = otherMinX;
														work[other] = 0L;
													} else {
														work[other] = packBounds(otherMinX, otherMinZ, minX, otherMaxZ);
													}
												} else if (dMinX <= 0 && dMaxX >= 0) {
													if (dMinZ <= 0) {
														if (dMaxZ >= 0) {
															minX = otherMinX;
															minZ = otherMinZ;
															maxX = otherMaxX;
															maxZ = otherMaxZ;
															work[other] = 0L;
														} else {
															if (!Clock.assertionsDisabled && dMinX == 0 && dMaxX == 0) {
																throw new AssertionError();
															}
															minZ = otherMaxZ;
														}
													} else {
														if (!Clock.assertionsDisabled && dMinX == 0 && dMaxX == 0) {
															throw new AssertionError();
														}
														maxZ = otherMinZ;
													}
												} else if (dMinZ <= 0 && dMaxZ >= 0) {
													if (dMinX <= 0) {
														if (!Clock.assertionsDisabled && dMaxX >= 0) {
															throw new AssertionError();
														}
														if (!Clock.assertionsDisabled && dMinZ == 0 && dMaxZ == 0) {
															throw new AssertionError();
														}
														minX = otherMaxX;
													} else {
														if (!Clock.assertionsDisabled && dMinZ == 0 && dMaxZ == 0) {
															throw new AssertionError();
														}
														maxX = otherMinX;
													}
												} else {
													if (!Clock.assertionsDisabled
															&& (dMinX == 0 || dMaxX == 0 || dMinZ == 0 || dMaxZ == 0)) {
														throw new AssertionError();
													}
													if (write == work.length) {
														groupState.boxes = work = Arrays.copyOf(work, work.length << 1);
													}
													if (dMinX > 0) {
														if (dMinZ > 0) {
															work[write++] = packBounds(otherMinX, maxZ, maxX, otherMaxZ);
														} else {
															work[write++] = packBounds(otherMinX, otherMinZ, maxX, minZ);
														}
														work[other] = packBounds(maxX, otherMinZ, otherMaxX, otherMaxZ);
													} else {
														if (dMinZ > 0) {
															work[write++] = packBounds(minX, maxZ, otherMaxX, otherMaxZ);
														} else {
															work[write++] = packBounds(minX, otherMinZ, otherMaxX, minZ);
														}
														work[other] = packBounds(otherMinX, otherMinZ, minX, otherMaxZ);
													}
												}
											}
											if (++other == groupEnd) {
												other = originalCount;
											}
											if (other == end) {
												work[current] = packBounds(minX, minZ, maxX, maxZ);
												end = write;
												current++;
												break;
											}
										}
									}
								}
								groupState.count = end;
								sorted = mergeState.boxes;
								groupStart = inner;
							}
						}
					}
					runStart = index;
				}
			}
			int players = playerCount;
			if (state.count == 0) {
				return 0;
			}
			int area;
			int limitBase = (area = sumPackedValues(state)) + (players << 6);
			int kept = 0;
			for (int index = 0; index < typeCount; index++) {
				c_3031 type;
				int missing;
				if ((missing = (int) ((float) ((type = types[index]).m_1406() * limitBase) / SpawnConfig.spawnDivisor)
						- counts[index]) > 0) {
					counts[kept] = missing;
					types[kept] = type;
					kept++;
				}
			}
			if (kept == 0) {
				return 0;
			}
			int keptCount = kept;
			c_150 spawnPoint = world.m_1505();
			int spawned = 0;
			if (SpawnConfig.$assertionsOff) {
				int min = Math.min(area, (int) (float) area);
				expandRectangles(state, area);
				Random random = world.f_2256;
				for (int index = 0; index < keptCount; index++) {
					int swap = index + random.nextInt(keptCount - index);
					c_3031 type = types[swap];
					types[swap] = types[index];
					counts[swap] = counts[index];
					int count = tryRandomPositions(world, area, min, type, classCounter, spawnPoint, state);
					spawned += count;
					if ((remaining -= count) <= 0) {
						return spawned;
					}
				}
				return spawned;
			}
			for (int index = 0; index < keptCount; index++) {
				int count = spawnInBoxes(world, types[index], spawnPoint, state);
				if (!Clock.assertionsDisabled && count < 0) {
					throw new AssertionError();
				}
				spawned += count;
			}
			return spawned;
		}
		return 0;
	}

	static void fillSkyLightLayer(c_1601 chunk, int sectionY, c_680 section) {
		int sectionMinY = sectionY << 4;
		if (maxOf(chunk.m_4173()) < sectionMinY + 16) {
			int[] heightMap = chunk.m_4173();
			c_3162 skyLightLayer = section.m_76();
			for (int column = 0; column < 256; column++) {
				for (int row = Math.max(0, heightMap[column] - sectionMinY); row < 16; row++) {
					skyLightLayer.m_5131(row << 8 | column, 15);
				}
			}
		}
	}

	public static int getCount(PrioritizedBlockingQueue queue) {
		return queue.secondaryTail;
	}

	public static void markDirty(c_1601 chunk) {
		if (!Clock.assertionsDisabled && chunk.m_8389().f_5182) {
			throw new AssertionError();
		}
		chunk.m_8109(true);
	}

	static c_1652 getBlockState(int id) {
		try {
			c_1652 blockState;
			if ((blockState = (c_1652) ResourceHolder.entries.get(id)) != null) {
				return blockState;
			}
		} catch (IndexOutOfBoundsException ignored) {
			// unknown ids fall back to the default state
		}
		return ResourceHolder.fallbackResource;
	}

	private static void spreadLight(LongBitSet[] levelQueues, LongBitSet levelMask, long[] nibbleBuffer,
			int maxHeight) {
		for (int level = 15; level > 1; level--) {
			LongBitSet queue = levelQueues[level - 1];
			RemapHelper.union(levelMask, queue);
			int position = -1;
			while ((position = RemapHelper.nextSetBit(queue, position + 1)) >= 0) {
				int localX = position & 0xf;
				int height = position >>> 8;
				int localZ = position >>> 4 & 0xf;
				int belowPos;
				int belowLevel;
				if (height > 0 && !RemapHelper.get(levelMask, belowPos = position - 256)
						&& (belowLevel = level - ((int) (nibbleBuffer[belowPos >>> 4] >>> ((belowPos & 0xf) << 2)) & 0xf)) > 0) {
					RemapHelper.set(levelQueues[belowLevel - 1], belowPos);
				}
				int backPos;
				int backLevel;
				if (localZ > 0 && !RemapHelper.get(levelMask, backPos = position - 16)
						&& (backLevel = level - ((int) (nibbleBuffer[backPos >>> 4] >>> ((backPos & 0xf) << 2)) & 0xf)) > 0) {
					RemapHelper.set(levelQueues[backLevel - 1], backPos);
				}
				int leftPos;
				int leftLevel;
				if (localX > 0 && !RemapHelper.get(levelMask, leftPos = position - 1)
						&& (leftLevel = level - ((int) (nibbleBuffer[leftPos >>> 4] >>> ((leftPos & 0xf) << 2)) & 0xf)) > 0) {
					RemapHelper.set(levelQueues[leftLevel - 1], leftPos);
				}
				int rightPos;
				int rightLevel;
				if (localX < 15 && !RemapHelper.get(levelMask, rightPos = position + 1)
						&& (rightLevel = level - ((int) (nibbleBuffer[rightPos >>> 4] >>> ((rightPos & 0xf) << 2)) & 0xf)) > 0) {
					RemapHelper.set(levelQueues[rightLevel - 1], rightPos);
				}
				int frontPos;
				int frontLevel;
				if (localZ < 15 && !RemapHelper.get(levelMask, frontPos = position + 16)
						&& (frontLevel = level - ((int) (nibbleBuffer[frontPos >>> 4] >>> ((frontPos & 0xf) << 2)) & 0xf)) > 0) {
					RemapHelper.set(levelQueues[frontLevel - 1], frontPos);
				}
				int abovePos;
				int aboveLevel;
				if (height < maxHeight && !RemapHelper.get(levelMask, abovePos = position + 256)
						&& (aboveLevel = level - ((int) (nibbleBuffer[abovePos >>> 4] >>> ((abovePos & 0xf) << 2)) & 0xf)) > 0) {
					RemapHelper.set(levelQueues[aboveLevel - 1], abovePos);
				}
			}
			RemapHelper.subtract(levelQueues[level - 2], levelMask);
		}
	}

	private static void skipGzipHeader(ByteBuffer buffer) throws IOException {
		final int offset = buffer.position();
		int position = offset;

		if (!(buffer.get(position++) == 0x1F && buffer.get(position++) == (byte) 0x8B))
			throw new IOException("invalid gzip magic");

		if (buffer.get(position++) != 0x08)
			throw new IOException("unsupported gzip compression format");

		final int flags = buffer.get(position++);
		position += 6; // MTIME, XFL, OS

		if ((flags & 0x04) != 0)
			position += 2 + (Short.reverseBytes(buffer.getShort(position)) & 0xFFFF);

		if ((flags & 0x08) != 0)
			while (buffer.get(position++) != 0);

		if ((flags & 0x10) != 0)
			while (buffer.get(position++) != 0);

		if ((flags & 0x2) != 0)
			position += 2;

		buffer.position(position);
		final int limit = buffer.limit() - 8;
		buffer.limit(limit);
	}

	private static List getPendingList(LazyState data) {
		if (data.ready)
			return data.entries;
		return null;
	}

	public static byte depth(TagReader reader) {
		return (byte) (reader.bytes[reader.index] & 1);
	}

  private static List collectCommonRtInitHandlers() {
    List list = new ArrayList();
    ServerApiImpl api = null;

    for (FcPlugin plugin : (List<FcPlugin>) ServiceRegistry.services) {
      try {
        Class commonRtInitHandlerClass;
        if ((commonRtInitHandlerClass = plugin.getCommonRtInitHandlerClass()) == null) {
          continue;
        }

        FcCommonRtInitHandler handler = (FcCommonRtInitHandler) commonRtInitHandlerClass.getConstructor().newInstance();
        if (api == null) {
          api = new ServerApiImpl();
        }

        handler.init(api);
        list.add(handler);
      } catch (Throwable e) {
        throw new RuntimeException(new StringBuilder("Error invoking common rt init handler for plugin ").append(plugin.getName()).toString(), e);
      }
    }

    return list;
  }

  static void updateChunk(c_1601 chunk) {
    if (FastBlockStateContainer.isChunkReady(chunk)) {
      updateChunkLighting(chunk);
    }
  }

  // Tries up to three mob groups at a random position of the given chunk and returns how many mobs were spawned.
  static int spawnGroupAt(c_641 world, long chunkKey, c_3031 creatureType, Object2IntOpenHashMap mobCounts, c_150 spawnPoint, ScratchBuffers2 buffers) {
    int chunkX = (int) chunkKey;
    int chunkZ = (int) (chunkKey >> 32);
    c_1601 chunk;
    if ((chunk = world.m_8627().m_7424(chunkX, chunkZ)) == null) {
      return 0;
    }

    Random random;
    int roll;
    int localX = (roll = (random = world.f_2256).nextInt(256)) & 0xf;
    int localZ = roll >>> 4;
    int y = random.nextInt(chunk.m_8617(localX, localZ) + 1 + 16 - 1 >> 4 << 4);
    if (chunk.m_7562(localX, y, localZ).m_7503()) {
      return 0;
    }

    int baseX = (chunkX << 4) + localX;
    int baseZ = (chunkZ << 4) + localZ;
    ResultHolder spawnData = buffers.result;
    c_619 pos = buffers.pool;
    int spawned = 0;

    for (int pack = 0; pack < 3; pack++) {
      int x = baseX;
      int z = baseZ;
      c_2656 spawnEntry = null;
      spawnData.value = null;
      int groupSize = 1 + random.nextInt(4);

      groupLoop:
      for (int attempt = 0; attempt < groupSize; attempt++) {
        x += random.nextInt(6) - random.nextInt(6);
        z += random.nextInt(6) - random.nextInt(6);
        c_1601 targetChunk;
        if (!(spawnPoint.m_398(x + 0.5, y, z + 0.5) < ChunkFlags.minSpawnDistanceSq)
            && (
              targetChunk = c_293.m_6359(x >> 4, z >> 4) == chunkKey
                ? chunk
                : world.m_8627().m_7424(x >> 4, z >> 4)
            )
            != null) {
          pos.m_1103(x, y, z);
          if (spawnEntry == null) {
            if ((spawnEntry = world.m_375(creatureType, pos)) == null) {
              break;
            }

            Class entityClass = spawnEntry.f_7175;
            Object2IntOpenHashMap counts = mobCounts;
            c_1601 countChunk = targetChunk;
            Class mobClass = entityClass;
            Integer limit;
            int allowed;
            if (ChunkFlags.worldMobLimitEnabled
              && (limit = (Integer) ChunkFlags.worldMobLimits.get(mobClass)) != null
              && (limit.intValue() == 0 || limit.intValue() > 0 && counts.getInt(mobClass) >= limit.intValue())) {
              allowed = 0;
            } else if (ChunkFlags.chunkMobLimitEnabled
              && (limit = (Integer) ChunkFlags.chunkMobLimits.get(mobClass)) != null
              && limit.intValue() >= 0) {
              if (limit.intValue() == 0) {
                allowed = 0;
              } else {
                int count = 0;
                c_825[] sections;
                int sectionCount = (sections = countChunk.m_5143()).length;

                for (int s = 0; s < sectionCount; s++) {
                  c_825 section;
                  if (!(section = sections[s]).isEmpty()) {
                    for (Object o : section.m_6286(mobClass)) {
                      count++;
                    }
                  }
                }

                if (count >= limit.intValue()) {
                  allowed = 0;
                } else {
                  allowed = 1;
                }
              }
            } else {
              allowed = 1;
            }

            if (allowed == 0) {
              break;
            }
          } else if (!world.m_345(creatureType, spawnEntry, pos)) {
            continue;
          }

          if (c_2266.m_8650(c_1229.m_8682(spawnEntry.f_7175), world, pos)) {
            LongOpenHashSet checkedChunks = buffers.longSet;
            c_1601 originChunk = chunk;
            long originKey = chunkKey;
            LongOpenHashSet visited = checkedChunks;
            int spawnZ = z;
            int spawnX = x;
            c_641 level = world;
            boolean playerInSpawnRange = false;
            int cz = spawnZ - 24 >> 4;
            int maxCz = spawnZ + 24 + 1 >> 4;

            // Looks for a player close enough to the spawn position to block spawning there.
            chunkSearch:
            while (true) {
              if (cz <= maxCz) {
                int maxCx = spawnX + 24 + 1 >> 4;

                for (int cx = spawnX - 24 >> 4; cx <= maxCx; cx++) {
                  long key = c_293.m_6359(cx, cz);
                  if (Accessors.containsLong(visited, key)) {
                    c_1601 nearChunk;
                    if (key == originKey) {
                      nearChunk = originChunk;
                    } else if ((nearChunk = level.m_8627().m_7424(cx, cz)) == null) {
                      continue;
                    }

                    c_825[] sections = nearChunk.m_5143();
                    int sectionIndex = Math.max(0, y - 24 >> 4);
                    int lastSection = Math.min(y + 24 >> 4, sections.length - 1);

                    sectionLoop:
                    while (sectionIndex <= lastSection) {
                      Iterator iterator = sections[sectionIndex].m_6286(c_332.class).iterator();

                      c_332 player;
                      do {
                        if (!iterator.hasNext()) {
                          sectionIndex++;
                          continue sectionLoop;
                        }
                      } while ((player = (c_332) iterator.next()).m_5534()
                        || !(player.m_3828(spawnX + 0.5, y, spawnZ + 0.5) < ChunkFlags.minPlayerDistanceSq));

                      playerInSpawnRange = true;
                      break chunkSearch;
                    }
                  }
                }

                cz++;
                continue;
              }

              playerInSpawnRange = false;
              break;
            }

            if (!playerInSpawnRange) {
              ResultHolder data = spawnData;
              c_150 at = pos;
              c_641 spawnWorld = world;
              c_1005 created;
              c_1005 mob;
              if ((
                  created = Services.backend.getQuads(
                    spawnEntry,
                    spawnWorld,
                    at,
                    at.m_8239() + 0.5,
                    at.m_7979(),
                    at.m_7876() + 0.5,
                    spawnWorld.f_2256.nextFloat() * 360.0F,
                    data
                  )
                )
                == null) {
                mob = null;
              } else if (!created.m_7786()) {
                created.m_3276();
                mob = null;
              } else {
                spawnWorld.m_6180(created);
                mob = created;
              }

              if (mob != null) {
                spawned++;
                boolean groupDone = spawned >= Services.backend.getDamage(mob);
                Class entityClass = spawnEntry.f_7175;
                Object2IntOpenHashMap counts = mobCounts;
                c_1601 countChunk = targetChunk;
                Class mobClass = entityClass;
                int allowed;
                capCheck:
                {
                  // Re-checks the caps after each spawn. A limit of 0 blocks as well.
                  if (ChunkFlags.worldMobLimitEnabled) {
                    int current = counts.getInt(mobClass);
                    Integer limit;
                    if ((limit = (Integer) ChunkFlags.worldMobLimits.get(mobClass)) != null && limit.intValue() >= 0 && current >= limit.intValue()) {
                      allowed = 0;
                      break capCheck;
                    }
                  }

                  Integer limit;
                  if (ChunkFlags.chunkMobLimitEnabled && (limit = (Integer) ChunkFlags.chunkMobLimits.get(mobClass)) != null && limit.intValue() >= 0) {
                    int count = 0;
                    c_825[] sections;
                    int sectionCount = (sections = countChunk.m_5143()).length;

                    for (int s = 0; s < sectionCount; s++) {
                      c_825 section;
                      if (!(section = sections[s]).isEmpty()) {
                        for (Object o : section.m_6286(mobClass)) {
                          count++;
                        }
                      }
                    }

                    if (count >= limit.intValue()) {
                      allowed = 0;
                    } else {
                      allowed = 1;
                    }
                  } else {
                    allowed = 1;
                  }
                }

                boolean limitReached = allowed == 0;
                if (groupDone) {
                  return spawned;
                }

                if (!limitReached) {
                  continue;
                }

                break groupLoop;
              }
            }
          }
        }
      }
    }

    return spawned;
  }

  private static void updateBlockLight(c_1601 chunk, int x, int y, int z, IntDeque writer) {
    int top = chunk.m_4173()[(z & 0xF) << 4 | x & 0xF];

    while (--y >= top) {
      enqueueLight(writer, 16 + (x & 0xF), y, 16 + (z & 0xF), 15);
      c_680 section;
      if ((section = chunk.m_8438()[y >>> 4]) != null) {
        section.m_6981(x & 0xF, y & 0xF, z & 0xF, 15);
      }
    }
  }

  public static void initialize2() {
  }

  static long packChunkKey(int x, int z, boolean secondary) {
    long key = packIndex(x, z) << 2;
    if (secondary) {
      key += 4096L;
    }

    return key;
  }

  static byte[] serializeData(ClientConfig config, int version) throws IOException {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    DataOutputStream dataStream;
    (dataStream = new DataOutputStream(stream)).writeInt(1901309091);
    config.counter = version;

    writeSettings(config, dataStream);
    dataStream.close();
    return stream.toByteArray();
  }

  private static long regionKey(int x, int z) {
    return x >> 7 & 4294967295L | (long)(z >> 7) << 32;
  }

  private static void updateSkyLight(c_1601 chunk, int y) {
    if (!chunk.m_8389().f_9711.m_10131() || y < 0 || y >= 256) {
      return;
    }

    int sectionIndex = y >>> 4;
    fillSkyLightLayer(chunk, sectionIndex, chunk.m_8438()[sectionIndex]);
  }

  static void tickBlock(c_641 world, c_150 pos, c_2224 block) {
    c_1652 state;
    if ((state = world.m_766(pos)).m_2321() != block) {
      return;
    }

    try {
      block.m_9170(world, pos, state, world.f_2256);
    } catch (Throwable e) {
      c_1984 report;
      c_1194.m_7290((report = c_1984.m_2110(e, "Exception while ticking a block")).m_2272("Block being ticked"), pos, state);
      throw new c_2685(report);
    }
  }

  private static void addTicket(ChunkRepository repository, PendingSlot ticket) {
    System.out.printf("addTicket at %d/%d r=%d %s owner=%s%n", ticket.centerX, ticket.centerZ, ticket.radius, "square", ticket.owner);
    int centerX = ticket.centerX;
    int centerZ = ticket.centerZ;
    boolean forced = ticket.forced;
    int[] offsets;
    int length = (offsets = buildSpiralOffsets(ticket.radius, false)).length;

    for (int n = 0; n < length; n++) {
      int packed;
      short dx = (short)(packed = offsets[n]);
      int dz = packed >> 16;
      markChunkForLoad(repository, centerX + dx, centerZ + dz, forced && Math.abs(dx) <= 2 && Math.abs(dz) <= 2);
    }

    int edge = ticket.radius + 1;

    // Walks the four sides of the square ring just outside the ticket's radius.
    for (int side = 0; side < 4; side++) {
      int stepX = (side ^ side * 5 + 3) << 29 >> 30;
      int stepZ = (side ^ side + 1) << 29 >> 30;

      for (int t = -edge; t < edge; t++) {
        incrementCounter(repository, centerX + stepX * t + stepZ * edge, centerZ - stepZ * t + stepX * edge);
      }
    }

    repository.tickets.add(ticket);
  }

  static long sectionOffset(int index) {
    return (long)(index >>> 8) << 12;
  }

  public static String getCallerLocation() {
    StackTraceElement[] stackTrace = new Throwable().getStackTrace();

    for (int i = 0; i < stackTrace.length; i++) {
      String className;
      // Its own frame starts with "miteren" and is skipped. The "java" prefix also matches
      // "javax". Gives "unknown" when every frame matches a prefix.
      if (!(className = stackTrace[i].getClassName()).startsWith("miteren")
        && !className.startsWith("net.minecraft")
        && !className.startsWith("cpw.mods.fml")
        && !className.startsWith("sun")
        && !className.startsWith("java")) {
        return stackTrace[i].toString();
      }
    }

    return "unknown";
  }

  // Ring buffer of 1024 slots.
  public static Object pollQueue(PrioritizedBlockingQueue queue) {
    int head;
    if ((head = queue.primaryTail) == queue.tertiaryTail && !drainQueue2(queue)) {
      return null;
    } else {
      Object o = queue.primaryBuffer[head];
      queue.primaryBuffer[head] = null;
      queue.primaryTail = head + 1 & 1023;
      return o;
    }
  }

  public static void addSpawnTickets(MinecraftServer server) {
    ChunkRepository repository;
    c_2394 provider = (repository = ((ChunkRepository) ((c_2593) server.m_8051(0)).FCi)).world.f_9711;

    try {
      Method method;
      if ((method = provider.getClass().getMethod(MethodNames.firstName, int.class, int.class)).getDeclaringClass() != c_846.class) {
        if (method.getDeclaringClass() != c_2394.class) {
          repository.customProvider = provider;
        }

        return;
      }

      if (repository.world.getClass().getMethod(MethodNames.secondName, int.class, int.class).getDeclaringClass() == c_2593.class) {
        c_641 world;
        c_150 spawn;
        int minX = (spawn = ((c_2593) (world = repository.world)).m_1505()).m_8239() - 120 - 1 >> 4;
        int maxX;
        int width;
        int halfWidth = (width = (maxX = spawn.m_8239() + 120 >> 4) - minX) >>> 1;
        int minZ = spawn.m_7876() - 120 - 1 >> 4;
        int maxZ;
        int depth;
        int halfDepth = (depth = (maxZ = spawn.m_7876() + 120 >> 4) - minZ) >>> 1;
        int radius = Math.min(halfWidth, halfDepth);
        addTicket(repository, new PendingSlot(minX + radius, minZ + radius, (short)radius, world, false));
        boolean positiveAligned = (width & 1) == 0 || halfWidth > radius;
        boolean positiveAligned2 = (depth & 1) == 0 || halfDepth > radius;
        if (positiveAligned) {
          addTicket(repository, new PendingSlot(maxX - radius, minZ + radius, (short)radius, world, false));
        }

        if (positiveAligned2) {
          addTicket(repository, new PendingSlot(minX + radius, maxZ - radius, (short)radius, world, false));
        }

        if (positiveAligned && positiveAligned2) {
          addTicket(repository, new PendingSlot(maxX - radius, maxZ - radius, (short)radius, world, false));
        }

        return;
      }

      repository.customProvider = provider;
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  private static boolean updateLightSection(c_680 section, int offset, boolean sky, LongBitSet[] sources) {
    byte[] nibbles = (sky ? section.m_76() : section.m_10059()).m_10103();
    int base = -offset * 3840;
    int end = (offset + 1 >>> 1) * 1920;
    boolean changed = false;
    int index = end;

    for (end += 128; index < end; index++) {
      byte value;
      if (((value = nibbles[index]) & -18) != 0) {
        int pos = (index << 1) + base;
        int low;
        if ((low = (value & 15) - 1) > 0) {
          if (sky && offset < 0 && low >= 14) {
            LongBitSet source = sources[low];

            for (int layer = 0; layer < 16; layer++) {
              RemapHelper.set(source, pos - (layer << 8));
            }
          } else {
            RemapHelper.set(sources[low - 1], pos);
          }
        }

        int high;
        if ((high = ((value & 240) >>> 4) - 1) > 0) {
          if (sky && offset < 0 && high >= 14) {
            LongBitSet source = sources[high];

            for (int layer = 0; layer < 16; layer++) {
              RemapHelper.set(source, pos + 1 - (layer << 8));
            }
          } else {
            RemapHelper.set(sources[high - 1], pos + 1);
          }
        }

        changed = true;
      }
    }

    return changed;
  }

  public static int cycleBits(int value, c_1810[] properties, short[] layouts) {
    for (int n = 0; n < properties.length; n++) {
      short layout;
      int shift = (layout = layouts[n]) & 255;
      int mask = (1 << (layout >>> 8)) - 1 << shift;
      int next;
      if ((next = ((value & mask) >>> shift) + 1) < getComparables(properties[n]).length) {
        value = value & ~mask | next << shift;
        break;
      }

      value &= ~mask;
    }

    return value;
  }

  private static c_314 buildChatComponent(Template node, c_314 parent) {
    c_314 result;
    if (node.arguments.size() == 1) {
      Template child;
      if ((child = (Template) node.arguments.iterator().next()).arguments == null) {
        assert child.constant != null;

        result = new c_2239(child.constant);
      } else {
        result = buildChatComponent(child, parent);
      }
    } else {
      result = new c_2239("");

      for (Template child : (List<Template>) node.arguments) {
        if (child.arguments == null) {
          assert child.constant != null;

          result.m_5908(new c_2239(child.constant));
        } else {
          result.m_5908(buildChatComponent(child, result));
        }
      }
    }

    if (node.owner != null) {
      String tag;
      if ((tag = node.owner.toLowerCase(Locale.ENGLISH)).equals("url")) {
        String url;
        if ((url = extractUrl(node)) != null) {
          result.m_7151().m_8460(new c_1565(c_2957.f_11693, url));
        }
      } else {
        if (tag.equals("color") && node.name != null) {
          result.m_7151().m_6209(nearestColor(parseHexColor(node.name)));
          return result;
        }

        if (tag.equals("b")) {
          result.m_7151().m_5137(Boolean.TRUE);
        } else if (tag.equals("i")) {
          result.m_7151().m_3754(Boolean.TRUE);
        } else if (tag.equals("u")) {
          result.m_7151().m_2198(Boolean.TRUE);
        } else if (tag.equals("s")) {
          result.m_7151().m_4632(Boolean.TRUE);
        }
      }
    }

    return result;
  }

  static void collectCollidingBoxes(c_1996[] entities, c_1996 self, c_1816 box, boolean checkPairs, List list) {
    double minX = box.f_11221 - 0.25;
    double maxX = box.f_5138 + 0.25;
    double minY = box.f_6286 - 0.25;
    double maxY = box.f_10505 + 0.25;
    double minZ = box.f_6478 - 0.25;
    double maxZ = box.f_11291 + 0.25;

    for (c_1996 other : entities) {
      if (other != self && other.m_7355().m_4504(minX, minY, minZ, maxX, maxY, maxZ) && !self.m_9132(other)) {
        c_1816 otherBox;
        if ((otherBox = other.m_9078()) != null && box.m_2070(otherBox)) {
          list.add(otherBox);
        }

        c_1816 pairBox;
        if (checkPairs && (pairBox = self.m_4486(other)) != null) {
          list.add(pairBox);
        }
      }
    }
  }

  public static long packCoords(int x, int z) {
    return (long) x & 4294967295L | (long)z << 32;
  }

  @Override
  public final c_1652 m_10686(int x, int y, int z) {
    return m_4973(y << 8 | z << 4 | x);
  }

    /**
     * Entry i is read from a single long, so an entry must not span two longs. For example, with 4
     * bits, i = 17 starts at bit 68, which is long 1, shift 4, mask 15. A null blockData means
     * every position holds emptyValue. A palette index beyond the palette yields
     * ResourceHolder.fallbackResource instead of throwing.
     */
    public final c_1652 m_4973(int i) {
        long[] content = this.blockData;
        int internalId;
        if (content == null)
            internalId = this.emptyValue;
        else {
            short bitsPerEntry = this.bitsPerEntry;
            int startBit = i * bitsPerEntry;
            int storageBits = 1 << bitsPerEntry;
            long longAt = content[startBit >>> 6];
            internalId = (int)(longAt >>> (startBit & 63)) & (storageBits - 1);
            short[] palette = this.palette;
            if (palette != null) {
                try {
                    internalId = palette[internalId] & 65535;
                } catch (ArrayIndexOutOfBoundsException exception) {
                    return ResourceHolder.fallbackResource;
                }
            }
        }

        return getBlockState(internalId);
    }

    @Override
    public final void m_831(final byte[] blockIds, final c_3162 nibbles, final c_3162 extraNibbles) {
        int previous = -1;
        final IntHashSet distinct = new IntHashSet((byte) 0);

        for (int index = 0; index < 4096; ++index) {
            int value;
            value = (blockIds[index] & 0xFF) << 4 | nibbles.m_2109(index);
            if (extraNibbles != null) {
                value |= extraNibbles.m_2109(index) << 12;
            }

            if (value == previous) {
                continue;
            }

            BytecodeUtil.addInt(distinct, value);
            previous = value;
        }

        if (distinct.size() == 1) {
            final int single;
            single = ((IndexIterator) BytecodeUtil.iterator(distinct)).nextInt();
            blockData = null;
            this.emptyValue = (short) single;
            palette = null;
            return;
        }

        if (distinct.size() > 255) {
            this.bitsPerEntry = (short) 16;
            palette = null;
        } else {
            final int bits = IntMath.log2(distinct.size(), RoundingMode.CEILING);
            this.bitsPerEntry = (short) HashCommon.nextPowerOfTwo(bits);
            this.emptyValue = (short) distinct.size();

            // The palette array is reused when its length still matches. Slots past emptyValue
            // may hold stale entries.
            if (palette == null || palette.length != 1 << bits) {
                palette = new short[1 << bits];
            }

            int offset = 0;

            for (final IndexIterator iterator = (IndexIterator) BytecodeUtil.iterator(distinct); iterator.hasNext(); palette[offset++] = (short) iterator.nextInt()) {}

            FastBlockStateContainer.sortPalette(palette, this.emptyValue);
        }

        long[] data;
        if ((data = blockData) == null || data.length != 64 * bitsPerEntry) {
            blockData = data = new long[64 * bitsPerEntry];
        }

        previous = -1;
        int packed = 0;

        for (int block = 0; block < 4096; ++block) {
            int value;
            value = (blockIds[block] & 0xFF) << 4 | nibbles.m_2109(block);
            if (extraNibbles != null) {
                value |= extraNibbles.m_2109(block) << 12;
            }

            if (palette != null) {
                if (value == previous) {
                    value = packed;
                } else {
                    previous = value;
                    value = packed = binarySearch(palette, emptyValue, value);
                }
            }

            setPackedBits(data, bitsPerEntry, block, value);
        }
    }

    public final int m_8181() {
        if (blockData == null) {
            return 3 + c_2571.m_1229(emptyValue) + 512;
        } else {
            int size = 1 + c_2571.m_1229(blockData.length) + (blockData.length << 3);

            if (palette != null) {
                size += c_2571.m_1229(emptyValue);

                for (int index = 0; index < emptyValue; ++index) {
                    size += c_2571.m_1229(palette[index] & 0xFFFF);
                }
            } else {
                ++size;
            }

            return size;
        }
    }

  public static int gridIndex(ChunkRegion2 region, int x, int z) {
    int dx = x - region.minChunkX;
    int dz = z - region.minChunkZ;
    return dx >= 0 && dx < 3 && dz >= 0 && dz < 3 ? dx * 3 + dz : -1;
  }

  public static void processChunkTicks(c_641 world) {
    LongHashMap tickMap;
    if ((tickMap = (LongHashMap) world.FCrm) == null) {
      return;
    }

    long now = world.m_7743();

    for (PendingQueue entry : (Collection<PendingQueue>) BytecodeUtil.values(tickMap)) {
      Queue queue = entry.pending;
      IntHashMap positions = entry.buffer;

      c_886 tick;
      while ((tick = (c_886) queue.peek()) != null && tick.f_6413 <= now) {
        queue.remove();
        c_150 pos = tick.f_5423;
        BytecodeUtil.removeKey(positions, packPosition(pos.m_8239(), pos.m_7979(), pos.m_7876()));
        SharedList.entries.add(tick);
      }

      BytecodeUtil.compact(positions);
    }

    for (c_886 tick : (List<c_886>) SharedList.entries) {
      if (world.m_8344(tick.f_5423)) {
        tickBlock(world, tick.f_5423, tick.m_8772());
      }
    }

    SharedList.entries.clear();
  }

    public static int withPropertyValue(final c_1810 blockState, final Comparable comparable, final int n, final Object o, final c_1810[] array, final short[] array2) {
        final Comparable[] comparables = getComparables(blockState);
        for (int i = 0; i < comparables.length; ++i) {
            final int n2;
            if (Objects.equals(comparables[i], comparable)) {
                n2 = array2[indexOf(blockState, o, array)];
                // low byte: bit offset of the property, high byte: bit width
                return n & ~((1 << (n2 >>> 8)) - 1 << (n2 & 0xFF)) | i << (n2 & 0xFF);
            }
        }
        throw new IllegalArgumentException("invalid value " + comparable + " for property " + blockState.m_501());
    }

    public static Iterator iterateTickets(final c_641 levelReader) {
        final Set entries = getChunkRepository((c_2593) levelReader).tickets;
        EngineBridge.checkServerThread();
        return entries.iterator();
    }

    public static boolean isChunkReady(final ChunkRepository chunkRepository, final int n, final int n2) {
        return isChunkLoaded(chunkRepository, n, n2) || isLit(chunkRepository, n, n2);
    }

    public static boolean putMultimapEntry(final Multimap multimap, final Object o, final Object o2) {
        EngineBridge.checkServerThread();
        return multimap.put(o, o2);
    }

    private static boolean isLit(final ChunkRepository chunkRepository, final int n, final int n2) {
        RegionFile regionFile = null;
        try {
            if ((regionFile = getPendingLoad(chunkRepository, n >> 5, n2 >> 5)) == null) {
                try {
                    regionFile = (RegionFile) requestChunk(new ChunkRequest(chunkRepository, n, n2, (byte)0, true), null, true).get();
                }
                catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
            return encodeLevel(regionFile.buffer[packIndex(n, n2)]) != 0;
        }
        finally {
            if (regionFile != null) {
                release(regionFile);
            }
        }
    }

    public static int index(final TagReader tagReader) {
        return (tagReader.bytes[tagReader.index] & 0xFF) >>> 1;
    }

    static int ringDistance(final int n, final int n2) {
        return n * n - 2 * n + n2 * n2 - 2 * n2 + 2;
    }

    static void removeTicket(final ChunkRepository chunkRepository, final PendingSlot ticket) {
        System.out.printf("removeTicket at %d/%d r=%d %s owner=%s%n", ticket.centerX, ticket.centerZ, ticket.radius, "square", ticket.owner);
        chunkRepository.tickets.remove(ticket);
        final int centerX = ticket.centerX;
        final int centerZ = ticket.centerZ;
        final int[] ringOffsets = buildSpiralOffsets(ticket.radius, false);
        for (int i = ringOffsets.length - 1; i >= 0; --i) {
            final int n = ringOffsets[i];
            releaseTicket(chunkRepository, centerX + (short)n, centerZ + (n >> 16), false);
        }
        final int radius = ticket.radius;
        final int n2 = radius + 1;
        // walk the four sides of the square ring just outside the ticket's radius
        for (int n3 = 0; n3 < 4; ++n3) {
            // The two shifts map n3 = 0..3 to the side directions (n4, n5) = (1,0), (0,1), (-1,0),
            // (0,-1). Each side visits 2*n2 cells, so all 8*n2 cells on the border of the
            // (2*n2+1)-wide square are released exactly once, corners included. Example: radius 0
            // gives n2 = 1, which is the eight cells around the centre.
            final int n4 = (n3 ^ n3 * 5 + 3) << 29 >> 30;
            final int n5 = (n3 ^ n3 + 1) << 29 >> 30;
            for (int n6 = -n2; n6 < n2; ++n6) {
                releaseChunk(chunkRepository, centerX + n4 * n6 + n5 * n2, centerZ - n5 * n6 + n4 * n2);
            }
        }
    }

    public static StackTraceElement[] getTrimmedStackTrace(final Thread thread) {
        return CompactStateStorage.trimStackTrace(thread.getStackTrace(), 3);
    }

    public static int[] buildColorTable() {
        final int[] array = new int[32];
        for (int i = 0; i < 32; ++i) {
            final int n = (i >> 3 & 0x1) * 85;
            int n2 = (i >> 2 & 0x1) * 170 + n;
            int n3 = (i >> 1 & 0x1) * 170 + n;
            int n4 = (i & 0x1) * 170 + n;
            if (i == 6) {
                n2 += 85;
            }
            if (i >= 16) {
                n2 /= 4;
                n3 /= 4;
                n4 /= 4;
            }
            array[i] = (((n2 & 0xFF) << 16) | ((n3 & 0xFF) << 8) | (n4 & 0xFF));
        }
        return array;
    }

    static void propagateLight(final IntDeque intDeque, final ChunkRegion2 chunkRegion2, final c_1601 levelChunk, final boolean b, final c_619 lightCache) {
        final int n = (levelChunk.f_9109 - 1 << 4);
        final int n2 = (levelChunk.f_11132 - 1 << 4);
        int j;
        while ((j = BytecodeUtil.pollInt(intDeque)) != -1) {
            final int n3 = (j & 0xFF) + n;
            final int n4 = j >>> 16 & 0xFF;
            final int n5 = (j >>> 8 & 0xFF) + n2;
            final int n6 = j >>> 24;
            for (int i = 0; i < 6; ++i) {
                int n7 = n3;
                int n8 = n4;
                int n9 = n5;
                final int n10 = -1 + 2 * (i & 0x1);
                switch (i >>> 1) {
                    case 0: {
                        n7 += n10;
                        if (Math.abs((n7 >> 4) - levelChunk.f_9109) > 1) {
                            continue;
                        }
                        break;
                    }
                    case 1: {
                        n8 += n10;
                        if (n8 < 0 || n8 > 255) {
                            continue;
                        }
                        break;
                    }
                    case 2: {
                        n9 += n10;
                        if (Math.abs((n9 >> 4) - levelChunk.f_11132) > 1) {
                            continue;
                        }
                        break;
                    }
                    default: {
                        throw new IllegalStateException();
                    }
                }
                final c_1601 chunkAt = PacketUtil.getChunkAt(chunkRegion2, n7, n9);
                final c_680 levelChunkSection = chunkAt.m_8438()[n8 >>> 4];
                int n11;
                int attenuate;
                if (levelChunkSection != null) {
                    if (b) {
                        n11 = levelChunkSection.m_1861(n7 & 0xF, n8 & 0xF, n9 & 0xF);
                    }
                    else {
                        n11 = levelChunkSection.m_4639(n7 & 0xF, n8 & 0xF, n9 & 0xF);
                    }
                    attenuate = CompactStateStorage.getOpacity(levelChunkSection.m_4998(n7 & 0xF, n8 & 0xF, n9 & 0xF), chunkRegion2, lightCache.m_1103(n7, n8, n9));
                }
                else {
                    n11 = ((b && n8 >= chunkAt.m_8617(n7 & 0xF, n9 & 0xF)) ? 15 : 0);
                    attenuate = 1;
                }
                final int n12 = n6 - attenuate;
                if (n12 <= n11) {
                    continue;
                }
                c_680 section = levelChunkSection;
                if (section == null) {
                    section = createSection(chunkAt, n8 >>> 4, true);
                }
                if (b) {
                    section.m_6981(n7 & 0xF, n8 & 0xF, n9 & 0xF, n12);
                }
                else {
                    section.m_9391(n7 & 0xF, n8 & 0xF, n9 & 0xF, n12);
                }
                if (n12 <= 1) {
                    continue;
                }
                enqueueLight(intDeque, n7 - n, n8, n9 - n2, n12);
            }
        }
    }

    static ChunkRegion2 createLightContext(final c_1601 levelChunk) {
        return new ChunkRegion2(levelChunk);
    }

    public static void clearPending() {
        PoolState.inUse = false;
        PoolState.freeList.poll();
    }

    public static WorkerExecutor getEmptyState() {
        return WorkerExecutor.instance;
    }

    static int maxNeighborLight(final ChunkRegion2 chunkRegion2, final c_1601 levelChunk, final int n, final int n2, final int n3) {
        int n4 = 0;
        int n5;
        if (n2 > 0 && (n5 = getLightAt(levelChunk, n, n2 - 1, n3)) > 0) {
            n4 = n5;
        }
        int n6;
        if (n2 < 255 && (n6 = getLightAt(levelChunk, n, n2 + 1, n3)) > n4) {
            n4 = n6;
        }
        final int n7;
        if ((n7 = getLightAt(PacketUtil.getChunkAt(chunkRegion2, n - 1, n3), n - 1, n2, n3)) > n4) {
            n4 = n7;
        }
        final int n8;
        if ((n8 = getLightAt(PacketUtil.getChunkAt(chunkRegion2, n + 1, n3), n + 1, n2, n3)) > n4) {
            n4 = n8;
        }
        final int n9;
        if ((n9 = getLightAt(PacketUtil.getChunkAt(chunkRegion2, n, n3 - 1), n, n2, n3 - 1)) > n4) {
            n4 = n9;
        }
        final int n10;
        if ((n10 = getLightAt(PacketUtil.getChunkAt(chunkRegion2, n, n3 + 1), n, n2, n3 + 1)) > n4) {
            n4 = n10;
        }
        return n4;
    }

    public static void collectIntersectingBoxes(final c_150 blockPos, final c_1816 boundingBox, final List list, final c_1816 boundingBox2) {
        if (boundingBox2 == null) {
            return;
        }
        final int x = blockPos.m_8239();
        final int y = blockPos.m_7979();
        final int z = blockPos.m_7876();
        final double n = boundingBox2.f_11221 + x;
        final double n2 = boundingBox2.f_6286 + y;
        final double n3 = boundingBox2.f_6478 + z;
        final double n4 = boundingBox2.f_5138 + x;
        final double n5 = boundingBox2.f_10505 + y;
        final double n6 = boundingBox2.f_11291 + z;
        if (boundingBox.f_11221 < n4 && boundingBox.f_5138 > n && boundingBox.f_6286 < n5 && boundingBox.f_10505 > n2 && boundingBox.f_6478 < n6 && boundingBox.f_11291 > n3) {
            list.add(new c_1816(n, n2, n3, n4, n5, n6));
        }
    }

    public static int setCursor(final PrioritizedBlockingQueue prioritizedBlockingQueue, final int primaryHead) {
        return prioritizedBlockingQueue.primaryHead = primaryHead;
    }

    private static boolean updateLight(final c_1601 levelChunk, final int n, final int n2, final int n3, final int n4) {
        if (!levelChunk.m_4()) {
            PacketUtil.updateBlockLight(levelChunk, n, n2, n3);
            return false;
        }
        final int oldHeight = levelChunk.m_8617(n & 0xF, n3 & 0xF);
        final int radius;
        if ((radius = computeLightAt(levelChunk, oldHeight, n, n2, n3, n4)) < 0) {
            return false;
        }
        final c_2593 level;
        if ((level = levelChunk.m_8389()).f_5182) {
            final int newHeight = levelChunk.m_8617(n & 0xF, n3 & 0xF);
            int n5;
            int n6;
            if (oldHeight == newHeight) {
                n5 = (n6 = n2);
            }
            else if (oldHeight < newHeight) {
                n6 = newHeight;
                n5 = oldHeight;
            }
            else {
                n6 = oldHeight;
                n5 = newHeight;
            }
            level.m_4390(n - radius, n5 - radius, n3 - radius, n + radius, n6 + radius, n3 + radius);
        }
        else {
            levelChunk.m_608(true);
            final int n7 = n3 + radius >> 4;
            for (int i = n3 - radius >> 4; i <= n7; ++i) {
                for (int n10 = (n + radius >> 4), j = (n - radius >> 4); j <= n10; ++j) {
                    final c_1601 neighbor;
                    if ((j != levelChunk.f_9109 || i != levelChunk.f_11132) && (neighbor = level.m_4298().m_7424(j, i)) != null) {
                        neighbor.m_608(true);
                    }
                }
            }
        }
        return true;
    }

    static Response readResponse(final LazyState lazyState, final DatagramSocket datagramSocket, final DataInputStream dataInputStream, final RequestType requestType, final DatagramPacket datagramPacket, final ClientConfig clientConfig) throws IOException {
        switch (requestType) {
            case Latest: {
                return new Response(ResponseCode.UP_TO_DATE, (byte)0);
            }
            case Outdated: {
                return new Response(ResponseCode.OUTDATED, (byte)0);
            }
            case Info: {
                if (dataInputStream.available() < 3) {
                    return new Response(ResponseCode.TRUNCATED, (byte)0);
                }
                final int read = dataInputStream.read();
                final int n = dataInputStream.readShort() & 0xFFFF;
                if (read <= clientConfig.major && (read != clientConfig.major || n <= clientConfig.minor) && (read != clientConfig.major || n != clientConfig.minor)) {
                    return new Response(ResponseCode.UP_TO_DATE, (byte)0);
                }
                return new Response(ResponseCode.OUTDATED, (byte)0);
            }
            case Nonce: {
                if (dataInputStream.available() < 4) {
                    return new Response(ResponseCode.TRUNCATED, (byte)0);
                }
                return new Response(dataInputStream.readInt());
            }
            case LatestMessage:
            case OutdatedMessage:
            case InfoMessage: {
                try {
                    final Response response;
                    if ((response = readResponse(lazyState, datagramSocket, dataInputStream, RequestType.values()[requestType.ordinal() - RequestType.LatestMessage.ordinal() + RequestType.Latest.ordinal()], datagramPacket, clientConfig)).status != ResponseCode.UP_TO_DATE && response.status != ResponseCode.OUTDATED) {
                        return response;
                    }
                    if (dataInputStream.available() < 2) {
                        return new Response(ResponseCode.TRUNCATED, (byte)0);
                    }
                    final String s = dataInputStream.readUTF();
                    final byte[] array = new byte[BytecodeUtil.signatureLength()];
                    if (dataInputStream.available() < 64) {
                        return new Response(ResponseCode.TRUNCATED, (byte)0);
                    }
                    dataInputStream.readFully(array);
                    // the trailing 64 bytes are the signature over the rest of the packet
                    final int length;
                    final byte[] array2 = new byte[(length = datagramPacket.getLength()) - 64];
                    System.arraycopy(datagramPacket.getData(), datagramPacket.getOffset(), array2, 0, length - 64);
                    if (!BytecodeUtil.verifySignature(array2, array, LazyState.key)) {
                        return new Response(ResponseCode.BAD_SIGNATURE, (byte)0);
                    }
                    final List list = new ArrayList<Object>();
                    if (s.length() != 0) {
                        for (final String line : s.split("[\\r\\n]+")) {
                            final Template template = new Template();
                            parseTemplate(template, line);
                            list.add(buildChatComponent(template, (c_314) null));
                        }
                    }
                    lazyState.entries = list;
                    return response;
                }
                catch (IOException ex) {
                    return new Response(ResponseCode.IO_ERROR, (byte)0);
                }
            }
            default: {
                return new Response(ResponseCode.UNKNOWN, (byte)0);
            }
        }
    }

    public final void m_2771(final c_2571 byteBuf2) {
        final byte bits;
        if ((bits = byteBuf2.readByte()) <= 0 || bits > 32) {
            throw new DecoderException("invalid data width");
        }
        final int paletteSize;
        if ((paletteSize = byteBuf2.m_1638()) > 1 << bits) {
            throw new DecoderException("invalid palette size");
        }
        short[] palette;
        if (paletteSize == 0 || (this.palette != null && paletteSize == this.emptyValue)) {
            palette = null;
        }
        else {
            palette = new short[HashCommon.nextPowerOfTwo(paletteSize)];
            this.emptyValue = (short)paletteSize;
        }
        for (int i = 0; i < paletteSize; ++i) {
            final int value = byteBuf2.m_1638();
            if (palette == null) {
                if (value == (this.palette[i] & 0xFFFF)) {
                    continue;
                }
                palette = this.palette;
            }
            palette[i] = (short)value;
        }
        final int dataLength;
        if ((dataLength = byteBuf2.m_1638()) > byteBuf2.readableBytes() >>> 3) {
            throw new DecoderException("truncated data");
        }
        if (this.blockData == null && bits == 1 && paletteSize == 1) {
            if (dataLength != 64) {
                throw new DecoderException("invalid data size");
            }
            byteBuf2.skipBytes(512);
            this.blockData = null;
            this.palette = null;
            this.emptyValue = palette[0];
        }
        else if (palette == null && bits == this.bitsPerEntry) {
            final long[] blockData = this.blockData;
            if (dataLength != blockData.length) {
                throw new DecoderException("invalid data size");
            }
            for (int j = 0; j < blockData.length; ++j) {
                blockData[j] = byteBuf2.readLong();
            }
            if (paletteSize == 0) {
                this.palette = null;
            }
            else if (!Clock.assertionsDisabled && this.emptyValue != paletteSize) {
                throw new AssertionError();
            }
        }
        else {
            if (dataLength != bits << 6) {
                throw new DecoderException("invalid data size");
            }
            int[] array = null;
            if (paletteSize > 0) {
                if (palette != null) {
                    array = sortPalette(palette, paletteSize);
                    this.palette = palette;
                }
                if (!Clock.assertionsDisabled && this.emptyValue != paletteSize) {
                    throw new AssertionError();
                }
            }
            else {
                if (!Clock.assertionsDisabled && palette != null) {
                    throw new AssertionError();
                }
                this.palette = null;
            }
            final short bitsPerEntry;
            readPackedIds(byteBuf2, bits, this.bitsPerEntry = (bitsPerEntry = (short)HashCommon.nextPowerOfTwo(bits)), paletteSize, array, this.blockData = new long[bitsPerEntry << 6]);
        }
    }

    private static int spawnInBoxes(final c_641 world, final c_3031 creatureType, final c_150 spawnPoint, final ScratchBuffers2 buffers) {
        final long[] data = buffers.boxes;
        final int count = buffers.count;
        int n = 0;
        for (int i = 0; i < count; ++i) {
            final long n2 = data[i];
            final int unpackChunkZ = unpackChunkZ(n2);
            final int n3 = (int)(n2 >> 38);
            final int n4 = unpackChunkZ + unpackLocalZ(n2);
            final int n5 = n3 + ((int)n2 & 0x3F);
            for (int n6 = n3; n6 < n5; ++n6) {
                final long n7 = (long)n6 << 32;
                for (int n8 = unpackChunkZ; n8 < n4; ++n8) {
                    final int spawned = spawnGroupAt(world, n7 | ((long)n8 & 0xFFFFFFFFL), creatureType, null, spawnPoint, buffers);
                    if (!Clock.assertionsDisabled && spawned < 0) {
                        throw new AssertionError();
                    }
                    n += spawned;
                }
            }
        }
        return n;
    }

    public static void runOnThread(final ThreadBoundExecutor threadBoundExecutor, final Runnable runnable) {
        try {
            final boolean b = Thread.currentThread() == threadBoundExecutor.thread;
            // The monitor is held from before the task is tracked, so execute's notify cannot
            // come before the wait.
            synchronized (runnable) {
                if (!removeTask(threadBoundExecutor, runnable, b)) {
                    return;
                }
                try {
                    runnable.wait();
                }
                finally {
                    CompactStateStorage.removeTask(threadBoundExecutor, runnable, b);
                }
            }
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static c_1601 getChunkAt(final ChunkRepository chunkRepository, final int n, final int n2) {
        return (c_1601)BytecodeUtil.get(chunkRepository.pendingLoads, packChunkPos(n, n2));
    }

    private static int propagateLightStep(final ChunkRegion2 chunkRegion2, final c_1601 levelChunk, final int n, final int n2, final int n3, final boolean b, final c_680 levelChunkSection, final int n4, int n5, final int n6, final int n7, final BufferSet buffers) {
        if (n6 == 15) {
            if (!ThreadLocalHolder.assertionsOff && n5 > 0) {
                throw new AssertionError();
            }
            if (n4 == 0) {
                return -1;
            }
        }
        else {
            final int light;
            if (b) {
                light = maxNeighbourLight(chunkRegion2, levelChunk, n, n2, n3);
            }
            else {
                light = maxNeighborLight(chunkRegion2, levelChunk, n, n2, n3);
            }
            final int n8 = light - n6;
            if (n5 >= n4 || n8 >= n4) {
                if (n8 > n5) {
                    n5 = n8;
                }
                if (n5 != n4 && levelChunkSection != null) {
                    final IntDeque headerBuffer = buffers.headerBuffer;
                    if (b) {
                        levelChunkSection.m_6981(n & 0xF, n2 & 0xF, n3 & 0xF, n5);
                    }
                    else {
                        levelChunkSection.m_9391(n & 0xF, n2 & 0xF, n3 & 0xF, n5);
                    }
                    if (n5 > 1) {
                        final c_619 scratch = buffers.scratch;
                        enqueueLight(headerBuffer, 0x10 + (n & 0xF), n2, 0x10 + (n3 & 0xF), n5);
                        if (b && n5 == 15) {
                            updateBlockLight(levelChunk, n, n2, n3, headerBuffer);
                        }
                        propagateLight(headerBuffer, chunkRegion2, levelChunk, b, scratch);
                        BytecodeUtil.clearQueue(headerBuffer);
                    }
                    return n5 - 1;
                }
                return -1;
            }
        }
        if (!ThreadLocalHolder.assertionsOff && n5 >= n4) {
            throw new AssertionError();
        }
        if (b) {
            levelChunkSection.m_6981(n & 0xF, n2 & 0xF, n3 & 0xF, n5);
        }
        else {
            levelChunkSection.m_9391(n & 0xF, n2 & 0xF, n3 & 0xF, n5);
        }
        final int n9 = levelChunk.f_9109 - 1 << 4;
        final int n10 = levelChunk.f_11132 - 1 << 4;
        final IntDeque headerBuffer = buffers.headerBuffer;
        final c_619 scratch = buffers.scratch;
        // the light got darker: clear the old light outwards, then refill from the remaining sources
        if (n4 > 1) {
            final IntDeque[] chunkBuffers = buffers.chunkBuffers;
            final IntDeque intDeque = chunkBuffers[n4 - 2];
            final LongBitSet indexBuffer = buffers.indexBuffer;
            enqueueLight(intDeque, 0x10 + (n & 0xF), n2, 0x10 + (n3 & 0xF), n6 << 4 | n4);
            if (b && n4 == 15) {
                clearColumnLight(levelChunk, n, n2, n3, n7, intDeque);
            }
            propagateBlockLight(chunkBuffers, n4 - 2, chunkRegion2, n9, n10, b, indexBuffer, n, n3, scratch, headerBuffer);
            for (int i = 0; i <= n4 - 2; ++i) {
                BytecodeUtil.clearQueue(chunkBuffers[i]);
            }
            RemapHelper.clearBits(indexBuffer);
            CompactStateStorage.propagateLight(headerBuffer, chunkRegion2, n9, n10, b);
        }
        if (n5 > 1) {
            enqueueLight(headerBuffer, n - n9, n2, n3 - n10, n5);
        }
        if (!BytecodeUtil.isQueueEmpty(headerBuffer)) {
            propagateLight(headerBuffer, chunkRegion2, levelChunk, b, scratch);
            BytecodeUtil.clearQueue(headerBuffer);
        }
        return n4 - 1;
    }

    static void sendTestBuildWarning(final c_332 chatRecipient, final boolean b) {
        if (b) {
            sendMessage(chatRecipient, "Your server is using a Miteren test build.");
        }
        else {
            sendMessage(chatRecipient, "Your client is using a Miteren test build.");
        }
        if (CompactStateStorage.shouldNotifyOutdated(Services.registry)) {
            if (b) {
                sendMessage(chatRecipient, "Your server's Miteren version needs updating.");
            }
            else {
                sendMessage(chatRecipient, "Your client's Miteren version needs updating.");
            }
            final c_2239 textComponent = new c_2239("[Click here for the latest download].");
            ((c_314)textComponent).m_7151().m_8460(new c_1565(c_2957.f_11693, "http://downloads.example/index.php?page=Thread&threadID=10820"));
            chatRecipient.m_464(textComponent);
        }
        final List collectDescriptions;
        if ((collectDescriptions = Services.registry.entries) != null) {
            final Iterator<c_314> iterator = collectDescriptions.iterator();
            while (iterator.hasNext()) {
                chatRecipient.m_464(iterator.next());
            }
        }
    }

    public static void onLoadFailed(final ChunkRequest asyncChunkTask, final Throwable t) {
        t.printStackTrace();
        if (asyncChunkTask.buffer != null) {
            asyncChunkTask.buffer = null;
        }
        if (asyncChunkTask.priority == 2) {
            final long key = packChunkPos(asyncChunkTask.slot, asyncChunkTask.regionIndex);
            synchronized (asyncChunkTask.repo.pendingLights) {
                BytecodeUtil.removeKey(asyncChunkTask.repo.pendingLights, key);
                BytecodeUtil.removeKey(asyncChunkTask.repo.pendingSaves, key);
            }
        }
        if (asyncChunkTask.state == 0) {
            if (asyncChunkTask.callback != null) {
                release(asyncChunkTask.callback);
                asyncChunkTask.callback.close();
                asyncChunkTask.callback = null;
            }
            runNextChunkTask(asyncChunkTask.repo, asyncChunkTask.slot >> 5, asyncChunkTask.regionIndex >> 5);
        }
        else if (asyncChunkTask.state == 6) {
            runNextTask(asyncChunkTask.callback);
        }
        else if (asyncChunkTask.state >= 7 && asyncChunkTask.state <= 9) {
            asyncChunkTask.callback.freeRange(((Integer) asyncChunkTask.result).intValue());
        }
        if (asyncChunkTask.callback != null) {
            release(asyncChunkTask.callback);
            asyncChunkTask.callback = null;
        }
        asyncChunkTask.result = t;
        synchronized (asyncChunkTask) {
            if (!ChunkRequest.$assertionsOff && asyncChunkTask.done) {
                throw new AssertionError();
            }
            asyncChunkTask.done = true;
            asyncChunkTask.notifyAll();
        }
    }

    static int encodeLevel(final int n) {
        return (n & 0xFF) << 12;
    }

    public static int getCursor(final PrioritizedBlockingQueue prioritizedBlockingQueue) {
        return prioritizedBlockingQueue.primaryTail;
    }

    public static ImmutableSortedMap buildPropertyMap(int n, final c_1810[] array, final short[] array2) {
        final ImmutableSortedMap.Builder builder = new ImmutableSortedMap.Builder(SortingRegistry.DESCENDING);
        for (int i = 0; i < array.length; ++i) {
            final c_1810 blockState;
            final int n2 = array2[i] >>> 8;
            final Comparable comparable;
            builder.put(blockState = array[i], comparable = getComparables(blockState)[n & (1 << n2) - 1]);
            n >>>= n2;
        }
        return builder.build();
    }

    public static Collection getChunkValues(final ChunkRepository chunkRepository) {
        return BytecodeUtil.values(chunkRepository.pendingLoads);
    }

    public static boolean drainQueue2(final PrioritizedBlockingQueue prioritizedBlockingQueue) {
        final Queue<Object> overflowA = prioritizedBlockingQueue.overflowA;
        if (overflowA.isEmpty()) {
            return false;
        }
        final Object[] primaryBuffer = prioritizedBlockingQueue.primaryBuffer;
        final int primaryTail = prioritizedBlockingQueue.primaryTail;
        int tertiaryTail = prioritizedBlockingQueue.tertiaryTail;
        int n;
        // move queued overflow into the ring buffer until it is full
        while ((n = tertiaryTail + 1 & 0x3FF) != primaryTail) {
            final Object poll;
            if ((poll = overflowA.poll()) == null) {
                break;
            }
            primaryBuffer[tertiaryTail] = poll;
            tertiaryTail = n;
        }
        prioritizedBlockingQueue.tertiaryTail = tertiaryTail;
        return true;
    }

    public static Collection readStrings(ByteBuf buf) {
        List result = new ArrayList();
        byte[] bytes = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), bytes);
        int start = 0;
        for (int i = 0; i <= bytes.length; i++) {
            if (i == bytes.length || bytes[i] == 0) {
                int len = i - start;
                if (len > 0) {
                    result.add(new String(bytes, start, len, StandardCharsets.UTF_8));
                }
                start = i + 1;
            }
        }
        return result;
    }

    public static Object[] getSpareSlots(PrioritizedBlockingQueue ring) {
        return ring.secondaryBuffer;
    }

    /**
     * Drops one reference. At zero the chunk leaves ticketedChunks and joins unloadQueue if
     * shouldUnload allows. If the chunk is absent, cancelIfMissing decides whether its pending
     * load is cancelled.
     */
    // Counted chunks stay in activeChunks (incrementCounter), so only an uncounted one unloads.
    private static boolean shouldUnload(c_1601 chunk) {
        return chunk.FCbt == 0;
    }

    private static void releaseTicket(ChunkRepository repository, int x, int z, boolean cancelIfMissing) {
        c_1601 chunk;
        if ((chunk = getChunkAt(repository, x, z)) != null) {
            int count = chunk.FCmt - 1;
            chunk.FCmt = count;
            if (count == 0) {
                repository.ticketedChunks.remove(chunk);
                if (shouldUnload(chunk)) {
                    repository.unloadQueue.add(chunk);
                }
            }
            return;
        }
        if (cancelIfMissing) {
            cancelPendingLoad(repository, x, z);
        }
    }

    public final void m_9468(int index, c_1652 state) {
        int id = getOpacity(state);
        long[] data = this.blockData;
        short bits = this.bitsPerEntry;
        if (data == null) {
            if (id != this.emptyValue) {
                // First differing value: start a two-entry palette with one bit per entry.
                short[] newPalette = new short[2];
                this.palette = newPalette;
                newPalette[0] = this.emptyValue;
                newPalette[1] = (short) id;
                this.bitsPerEntry = 1;
                this.emptyValue = 2;
                setPackedBits(this.blockData = new long[64], 1, index, 1);
                return;
            }
        } else {
            short[] entries;
            if ((entries = this.palette) != null) {
                int found;
                if ((found = binarySearch(entries, this.emptyValue, id)) < 0) {
                    int insertAt = -(found + 1);
                    long[] words = this.blockData;
                    int size = this.emptyValue;
                    short width = this.bitsPerEntry;
                    if (size == 1 << width) {
                        // Palette is full: double the bits per entry.
                        short newWidth = (short) (width << 1);
                        long[] widened = new long[newWidth << 6];
                        if (width == 8) {
                            // At 16 bits per entry the ids are stored directly and the palette is dropped.
                            for (int w = 0; w < 512; w++) {
                                long word = words[w];
                                int out = w << 1;
                                widened[out] = entries[(int) word & 0xff] & 0xffff
                                        | (long) (entries[(int) (word >>> 8) & 0xff] & 0xffff) << 16
                                        | (long) (entries[(int) (word >>> 16) & 0xff] & 0xffff) << 32
                                        | (long) (entries[(int) (word >>> 24) & 0xff] & 0xffff) << 48;
                                widened[out + 1] = entries[(int) (word >>> 32) & 0xff] & 0xffff
                                        | (long) (entries[(int) (word >>> 40) & 0xff] & 0xffff) << 16
                                        | (long) (entries[(int) (word >>> 48) & 0xff] & 0xffff) << 32
                                        | (long) (entries[(int) (word >>> 56)] & 0xffff) << 48;
                            }
                            this.blockData = widened;
                            this.palette = null;
                            this.bitsPerEntry = newWidth;
                            setPackedBits(widened, newWidth, index, id);
                            return;
                        }
                        long mask = (1 << width) - 1;
                        int wordCount = width << 6;
                        for (int w = 0; w < wordCount; w++) {
                            long word = words[w];
                            long low = 0L;
                            long high = 0L;
                            for (int shift = 0; shift < 32; shift += width) {
                                low |= (word & mask << shift) << shift;
                                high |= (word & mask << shift + 32) >>> 32 - shift;
                            }
                            int out = w << 1;
                            widened[out] = low;
                            widened[out + 1] = high;
                        }
                        words = widened;
                        this.blockData = widened;
                        width = newWidth;
                        this.bitsPerEntry = newWidth;
                    }
                    if (size == entries.length) {
                        this.palette = entries = Arrays.copyOf(entries, size << 1);
                    }
                    if (insertAt != size) {
                        // Keep the palette sorted: shift the entries and renumber the stored indices.
                        System.arraycopy(entries, insertAt, entries, insertAt + 1, size - insertAt);
                        long mask = (1 << width) - 1;
                        int wordCount = width << 6;
                        for (int w = 0; w < wordCount; w++) {
                            long word = words[w];
                            for (int shift = 0; shift < 64; shift += width) {
                                long value;
                                if ((value = word >>> shift & mask) >= insertAt) {
                                    word = word & ~(mask << shift) | value + 1L << shift;
                                }
                            }
                            words[w] = word;
                        }
                    }
                    entries[insertAt] = (short) id;
                    size++;
                    this.emptyValue = (short) size;
                    setPackedBits(words, width, index, insertAt);
                    return;
                }
                id = found;
            }
            setPackedBits(data, bits, index, id);
        }
    }

    public static void tickWorldRepository(c_2593 world) {
        processUnloads(((ChunkRepository) world.FCi));
    }

    public static String validateProperty(c_2224 block, c_1810 property) {
        String s = property.m_501();
        if (!isValidIdentifier(s)) {
            throw new IllegalArgumentException(
                    "invalid property name " + s + " in block " + block.getClass().getName());
        }

        Comparable[] comparables = getComparables(property);

        if (comparables.length == 0) {
            throw new IllegalArgumentException(
                    "no values for property " + s + " in block " + block.getClass().getName());
        }

        for (Comparable comparable : comparables) {
            if (!isValidIdentifier(property.m_1401(comparable))) {
                throw new IllegalArgumentException(
                        "invalid property value name " + property.m_1401(comparable) + " for value " + comparable
                                + " in property " + s + " in block "
                                + block.getClass().getName());
            }
        }

        return s;
    }

    public static boolean isChunkLoaded(ChunkRepository repository, int x, int z) {
        return BytecodeUtil.containsKey(repository.pendingLoads, packChunkPos(x, z));
    }

    static long packChunkPos(int x, int z) {
        return (x & 0xffffffL) << 16 | ((long) z << 40);
    }

    public static long[] getLongArray(c_1188 tag) {
        return (long[]) tag.f_2392;
    }

    public static Class getClassOf(TypeEntry entry) {
        return entry.type;
    }

    static void propagateLight(c_648 world, c_1601 origin,
            c_1601 chunk, boolean flag, int i, int j, int k, int light, int opacity,
            c_619 mutablePos, IntDeque queue) {
        c_680 ExtendedBlockStorage;
        if (light > opacity) {
            j = k;
        } else {
            int swap = light;
            light = opacity;
            opacity = swap;
            chunk = origin;
        }

        if ((ExtendedBlockStorage = chunk.m_8438()[i]) != null) {
            mutablePos.m_1103((chunk.f_9109 << 4) | (j & 0xf),
                    (i << 4) | (j >>> 8),
                    (chunk.f_11132 << 4) | ((j >>> 4) & 0xf));

            int l2 = CompactStateStorage.getOpacity(getBlockStateOf(ExtendedBlockStorage.m_5445(), j), world,
                    mutablePos);

            light -= l2;
        } else {
            light--;
            ExtendedBlockStorage = createSection(chunk, i, true);
        }

        if (light > opacity) {
            byte[] arrayLight = (flag ? ExtendedBlockStorage.m_76()
                    : ExtendedBlockStorage.m_10059()).m_10103();

            int index = j >>> 1;
            int shift = (j & 1) << 2;
            int newLight = (arrayLight[index]) & ~(0xf << shift);
            arrayLight[index] = (byte) (newLight | (light << shift));

            if (light > 1) {
                enqueueLight(queue, ((((chunk.f_9109 - origin.f_9109) << 4) + 16)) + (j & 0xf), i << 4 | j >>> 8,
                        ((((chunk.f_11132 - origin.f_11132) << 4) + 16)) + (j >>> 4 & 0xf), light);
            }
        }
    }

    /**
     * Recursive: compounds read entries while p.hasMore() holds, lists elements while
     * p.isCompressed() holds, so nesting depth is
     * bounded only by the stack. Unknown tags throw IllegalStateException.
     */
    private static c_2214 readTag(DataInput p, boolean z) {
        switch (p.getTag()) {
            case OBJECT: {
                c_1642 node = new c_1642();
                p.compact();

                while (p.hasMore()) {
                    node.m_7570(p.getName(),
                            readTag(p, z));
                }
                p.flush();
                return node;
            }
            case ARRAY: {
                c_2350 node = new c_2350();
                p.readInt();
                while (p.isCompressed()) {
                    node.m_9092(readTag(p, z));
                }
                p.finish();
                return node;
            }
            case BYTE: {
                return new c_2625(p.readByte());
            }
            case SHORT: {
                return new c_463(p.readShort());
            }
            case INT: {
                return new c_3111(p.size());
            }
            case LONG: {
                return new c_582(p.readLong());
            }
            case FLOAT: {
                return new c_838(p.readFloat());
            }
            case DOUBLE: {
                return new c_2406(p.readDouble());
            }
            case STRING: {
                return new c_152(p.readString());
            }
            case BYTE_ARRAY: {
                return new c_1934(p.getByteArray(true));
            }
            case INT_ARRAY: {
                return new c_84(p.getInts());
            }
            case LONG_ARRAY: {
                return new c_1188(p.getLongs());
            }
            default: {
                throw new IllegalStateException();
            }
        }
    }

    public static Queue getQueue(PrioritizedBlockingQueue ring) {
        return ring.overflowB;
    }

    public static c_806 getRandomOffset(c_2224 block, c_150 pos) {
        c_476 material;
        if ((material = block.m_9819()) == c_476.f_3565) {
            return c_806.f_189;
        }

        long cellpos = c_1789.m_3021(pos.m_8239(),
                pos.m_7979(), pos.m_7876());

        double rx = (cellpos >> 16 & 0xfL) * 0.03333333333333333 - 0.25;
        double rz = (cellpos >> 24 & 0xfL) * 0.03333333333333333 - 0.25;
        double ry;

        if (material == c_476.f_8479) {
            ry = (cellpos >> 20 & 0xfL) * 0.013333333333333332 - 0.2;
        } else {
            ry = 0.0;
        }

        return new c_806(rx, ry, rz);
    }

    public static boolean addBlockEntity(c_2593 world, c_2738 blockEntity) {
        invalidateWorldCache(world);
        attachTileEntity(world, blockEntity);

        if (blockEntity instanceof c_2255) {
            return selectEntityList(world).add(blockEntity);
        }
        return true;
    }

    public static String describeState(c_2224 block, c_1810[] properties) {
        StringBuilder stringbuilder = new StringBuilder(64);
        stringbuilder.append("BlockStateContainer{block=");

        c_1218 registryName;

        if ((registryName = (c_1218) c_2224.f_5613
                .m_1837(block)) != null) {
            stringbuilder.append(registryName);
        } else if (block != null) {
            stringbuilder.append(block.getClass().getName());
            stringbuilder.append('@');
            stringbuilder.append(Integer.toHexString(System.identityHashCode(block)));
        } else {
            stringbuilder.append("null");
        }

        stringbuilder.append(", properties=[");

        for (int j = 0; j < properties.length; j++) {
            if (j != 0) {
                stringbuilder.append(", ");
            }
            stringbuilder.append(properties[j].m_501());
        }

        stringbuilder.append("]}");
        return stringbuilder.toString();
    }

    // Moves queued items into the ring until it is full; false when nothing was queued.
    public static boolean drainPending(PrioritizedBlockingQueue ring) {
        Queue pending = ring.overflowC;
        if (pending.isEmpty()) {
            return false;
        }
        Object[] slots = ring.midBuffer;
        int limit = ring.midHead;
        int writer;
        int next;
        Object item;
        for (writer = ring.primaryHead; (next = (writer + 1) & 0x3FF) != limit
                && (item = pending.poll()) != null; writer = next) {
            slots[writer] = item;
        }
        ring.primaryHead = writer;
        return true;
    }

    public static boolean isUpdateScheduled(c_150 pos, c_2224 block) {
        if (SharedList.entries.isEmpty()
                || isNotEmpty(block)) {
            return false;
        }

        for (c_886 aiblockpos : (List<c_886>) SharedList.entries) {
            if (aiblockpos.m_8772() == block
                    && aiblockpos.f_5423.equals(pos)) {
                return true;
            }
        }
        return false;
    }

    public static Object[] getSlots(PrioritizedBlockingQueue ring) {
        return ring.midBuffer;
    }

    static boolean isNotEmpty(c_2224 block) {
        if (block.m_6894(block.m_8844()) != c_568.f_879) {
            return true;
        }
        return false;
    }

    private static ByteBuffer serializeChunk(c_1642 tag) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream(4096);
            // Room for the length prefix, then the compression type.
            for (int j = 0; j < 4; j++) {
                buf.write(0);
            }
            buf.write(2);

            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new DeflaterOutputStream(buf)))) {
                c_2878.m_5189(tag, out);
            }

            int written = buf.size();
            if (written >= 1048576) {
                throw new IOException("oversized chunk");
            }

            int paddedTo = BytecodeUtil.capacityFor(written, 4096) * 4096;
            int padding = paddedTo - written;
            for (int i1 = 0; i1 < padding; i1++) {
                buf.write(0);
            }

            ByteBuffer data = ByteBuffer.wrap(buf.toByteArray());
            // Back-fill the size prefix now that the length is known.
            data.putInt(0, (written - 4));

            assert data.remaining() == paddedTo;
            return data;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    static void moveTicket(c_1601 chunk, c_3178 player) {
        ChunkRepository repository = ((ChunkRepository) chunk.m_8389().FCi);
        PendingSlot ticket = (PendingSlot) player.FCt;
        int radius = player.m_9793().m_4090().m_1629();

        if (ticket == null) {
            ticket = new PendingSlot(chunk.f_9109,
                    chunk.f_11132, (short) radius, player, true);
            addTicket(repository, ticket);
            player.FCt = ticket;
            return;
        }

        repository.tickets.remove(ticket);
        int ox = ticket.centerX;
        int oz = ticket.centerZ;
        int nx = chunk.f_9109;
        int nz = chunk.f_11132;
        int pl = radius;

        PendingSlot t = ticket;
        int r = pl;
        System.out.printf("moveTicket at %d/%d r=%d %s owner=%s to %d/%d r=%d %s%n",
                t.centerX, t.centerZ, t.radius, "square", t.owner,
                nx, nz, r, "square");

        int dx = nx - ox;
        int dz = nz - oz;
        int linfDist = Math.max(Math.abs(dx), Math.abs(dz));
        boolean withinReuse = linfDist <= 2 * pl;

        if (ticket.radius != radius || !withinReuse) {
            removeTicket(repository, ticket);
            ticket.centerX = nx;
            ticket.centerZ = nz;
            ticket.radius = (short) radius;
            ticket.dirty = false;
            addTicket(repository, ticket);
            return;
        }

        if (linfDist == 0) {
            repository.tickets.add(ticket);
            return; // nothing moved
        }

        boolean forced = ticket.forced;
        int[] oldCoords = buildSpiralOffsets(pl, false);
        for (int kk : oldCoords) {
            int offX = (short) kk;
            int offZ = kk >> 16;
            if (isInRange(Math.abs(offX - dx), Math.abs(offZ - dz), pl, false)) {
                continue;
            }
            boolean releaseFull = !isInRange(Math.abs(offX), Math.abs(offZ), radius, false);
            releaseTicket(repository, ox + offX, oz + offZ, releaseFull);
            markChunkForLoad(repository, nx - offX, nz - offZ,
                    forced && Math.abs(offX) <= 2 && Math.abs(offZ) <= 2);
        }

        // Walk the ring one step outside the radius: border chunks leave around the
        // old centre and join around the new one.
        int ringR = radius + 1;
        int i1 = 0;
        do {
            int dirX = (i1 ^ (i1 * 5 + 3)) << 29 >> 30;
            int dirZ = (i1 ^ (i1 + 1)) << 29 >> 30;
            for (int d = -ringR; d < ringR; d++) {
                int nextX = dirX * d + dirZ * ringR;
                int nextZ = -dirZ * d + dirX * ringR;
                // A cell on both rings keeps its count.
                if (Math.max(Math.abs(nextX - dx), Math.abs(nextZ - dz)) == ringR) {
                    continue;
                }
                releaseChunk(repository, ox + nextX, oz + nextZ);
                incrementCounter(repository, nx - nextX, nz - nextZ);
            }
            i1++;
        } while (i1 < 4);

        ticket.centerX = nx;
        ticket.centerZ = nz;
        repository.tickets.add(ticket);
    }

    static c_680 createSection(c_1601 chunk, int i, boolean setSkyLight) {
        boolean m_10131 = chunk.m_8389().f_9711.m_10131();
        c_680 section = new c_680(i << 4, m_10131);

        chunk.m_8438()[i] = section;
        if (m_10131 && setSkyLight) {
            fillSkyLightLayer(chunk, i, section);
        }
        return section;
    }

    public static void queueVisibleChunks(c_641 level, c_3178 player) {
        ChunkRepository repository = ((ChunkRepository) ((c_2593) level).FCi);

        int viewRadius = player.FCv;
        boolean full = player.FCc;

        int cx = RemapHelper.floor(player.f_808) >> 4;
        int cz = RemapHelper.floor(player.f_2820) >> 4;

        LongRingBuffer queue = getChunkQueue(player);

        player.FCl = packCoords(cx, cz);

        int[] offsets = buildSpiralOffsets(viewRadius, full);

        for (int i : offsets) {
            int x = cx + (short) i;
            int z = cz + (i >> 16);

            c_1601 requested;
            if ((requested = getChunkAt(repository, x, z)) == null
                    || !FastBlockStateContainer.isChunkReady(requested)) {
                continue;
            }

            RemapHelper.queueAdd(queue,
                    packChunkPos(x, z) | 0xFF_FF);
        }
    }

    public static void addBlockEntities(c_2593 world,
            Collection collection) {
        if (collection.isEmpty()) {
            return;
        }
        if (collection.size() == 1) {
            addBlockEntity(world, (c_2738) collection.iterator().next());
            return;
        }
        invalidateWorldCache(world);

        List added = new ArrayList(collection.size());

        for (c_2738 blockEntity : (Collection<c_2738>) collection) {
            attachTileEntity(world, blockEntity);

            if (blockEntity instanceof c_2255) {
                added.add(blockEntity);
            }
        }
        if (!added.isEmpty()) {
            selectEntityList(world).addAll(added);
        }
    }

    public static ChunkRepository getChunkRepository(c_2593 world) {
        return ((ChunkRepository) world.FCi);
    }

    // The player's queue of chunks still to send, kept in FCs and made on first use.
    static LongRingBuffer getChunkQueue(c_3178 player) {
        LongRingBuffer queue;
        if ((queue = (LongRingBuffer) player.FCs) == null) {
            player.FCs = queue = new LongRingBuffer();
        }
        return queue;
    }

    public static void enqueueChunk(c_1601 chunk) {
        getChunkRepository(chunk.m_8389()).queued.add(chunk);
    }

    // Continues an asynchronous region-file read or write; request.state tells which step finished.
    public static void onIoCompleted(ChunkRequest request, Integer count) {
        int n = count;

        if (n < 0) {
            onLoadFailed(request,
                    new EOFException());
            return;
        }

        // header read
        if (request.state == 0) {
            if (request.buffer.hasRemaining()) {
                getFileChannel(request.callback).read(request.buffer, request.buffer.position(), null, request);
                return;
            }
            for (int i = 0; i < 1024; i++) {
                request.callback.buffer[i] = request.buffer.getInt(i << 2);
            }
            request.buffer = null;
            finishRegionLoad(request.repo, request.callback);
            advanceTask(request, request.callback);
            return;
        }

        // chunk read
        if (request.state == 1) {
            int filled = request.buffer.position();
            if (filled >= 4) {
                int chunkSize;
                if ((chunkSize = request.buffer.getInt(0)) < 7) {
                    onLoadFailed(request, new IOException(
                            "invalid chunk data length (" + chunkSize + ")"));
                    return;
                }
                if (filled - 4 >= chunkSize) {
                    request.buffer.position(0);
                    request.buffer.limit(chunkSize + 4);
                    try {
                        advanceTask(request, request.buffer);
                    } catch (Throwable t) {
                        onLoadFailed(request, t);
                    }
                    return;
                }
                if (chunkSize + 4 > request.buffer.limit()) {
                    onLoadFailed(request, new IOException("data len exceeds recorded sector count"));
                    return;
                }
            } else if (n < 0) {
                onLoadFailed(request, new EOFException());
                return;
            }

            long off = sectionOffset(request.callback.buffer[packIndex(request.slot, request.regionIndex)]);
            getFileChannel(request.callback).read(request.buffer, off + request.buffer.position(), null, request);
            return;
        }

        // header write
        if (request.state == 6) {
            if (request.buffer.hasRemaining()) {
                getFileChannel(request.callback).write(request.buffer, request.buffer.position(), null, request);
                return;
            }
            request.buffer = null;
            runCompletionTasks(request.callback);
            advanceTask(request, request.result);
            return;
        }

        if (request.state != 7 && request.state != 8 && request.state != 9) {
            assert false;
            return;
        }

        // chunk data writes
        if (request.buffer.hasRemaining()) {
            long posIdx;
            if (request.state == 7) {
                posIdx = sectionOffset(((Integer) request.result).intValue());
            } else {
                posIdx = packChunkKey(request.slot, request.regionIndex,
                        request.state == 8);
            }
            getFileChannel(request.callback).write(request.buffer, posIdx + request.buffer.position(), null, request);
            return;
        }
        request.buffer = null;

        if (request.state == 9) {
            RegionFile region = request.callback;
            int v = (Integer) request.result;
            int h = packIndex(request.slot, request.regionIndex);

            // Store the packed (offset, sectors) entry and free the sectors it replaces.
            synchronized (region) {
                int tmp = region.buffer[h];
                region.buffer[h] = v;
                int sectorCount;
                if ((sectorCount = tmp & 0xFF) != 0) {
                    Util.clearRange(region, tmp >>> 8, sectorCount);
                }
            }

            long cp = packChunkPos(request.slot, request.regionIndex);
            // Both sets change under the pendingLights lock, so they stay in step.
            synchronized (request.repo.pendingLights) {
                BytecodeUtil.removeKey(request.repo.pendingLights, cp);
                BytecodeUtil.removeKey(request.repo.pendingSaves, cp);
            }
            advanceTask(request, (Object) null);
            return;
        }

        advanceTask(request, request.result);
    }

    private static int parseHexColor(String hex) {
        if (hex.length() != 3 && hex.length() != 6)  return 0;
        int rgb;
        try  { rgb = Integer.valueOf(hex, 16); }
        catch (NumberFormatException e)  { e.printStackTrace();  return 0; }
        if(hex.length() == 3) rgb = (rgb&0xf00)<<12 | (rgb&0xf00)<<8 | (rgb&0xf0)<<8 | (rgb&0xf0)<<4 | (rgb&0xf)<<4 | (rgb&0xf);
        return rgb;
    }

    // largest value, never below 0
    static int maxOf(int[] values) {
        int max = 0;
        for (int v : values) {
            if (v > max)  max = v;
        }
        return max;
    }

    public static void updateLighting(c_1601 chunk, boolean fast) {
        if (fast) {
            validateHeightMap(chunk);
            c_1601 c = chunk;
            c_680[] sections = chunk.m_8438();
            boolean hasSkyLight;
            int minSection;
            int lowerBelow;
            int lowerAbove;
            int topSection;
            if (hasSkyLight = c.m_8389().f_9711.m_10131()) {
                int minHeight;
                minSection = (minHeight = minOf(c.m_4173())) >>> 4;
                int limit = minHeight - 13;
                lowerBelow = Math.max(0, limit - 1) >>> 4;
                lowerAbove = Math.max(0, limit) >>> 4;
                topSection = maxOf(c.m_4173()) >>> 4;
            } else {
                lowerBelow = Integer.MAX_VALUE;
                lowerAbove = Integer.MAX_VALUE;
                topSection = 0;
                minSection = 0;
            }

            BufferPool buffers;
            LongBitSet[] masks = (buffers = (BufferPool) ThreadLocalHolder.bufferPool.get()).levels;
            LongBitSet scratch;
            RemapHelper.clearBits(scratch = buffers.secondary);
            for (int n = 0; n < 15; n++) {
                RemapHelper.clearBits(masks[n]);
            }

            boolean seenSection = false;
            boolean checkedAbove = false;
            boolean propagate = false;
            // walk down from the top, creating empty sections that receive light from their neighbours
            for (int y = sections.length - 1; y >= 0; y--) {
                if (sections[y] != null) {
                    seenSection = true;
                    checkedAbove = false;
                    propagate = false;
                } else if (seenSection) {
                    c_680 above = !checkedAbove && y + 1 < sections.length ? sections[y + 1] : null;
                    c_680 below = y > 0 ? sections[y - 1] : null;
                    checkedAbove = true;
                    c_680 created = null;
                    boolean changed = false;
                    if (above != null) {
                        changed = updateLightSection(above, -1, false, masks);
                    }
                    if (below != null) {
                        changed |= updateLightSection(below, 1, false, masks);
                    }
                    if (changed || propagate) {
                        sections[y] = created = createSection(c, y, true);
                        if (changed) {
                            FastBlockStateContainer.propagateLight(masks, scratch, created, false);
                            changed = false;
                        }
                    }
                    if (y < topSection) {
                        assert hasSkyLight;
                        if (above != null && y >= lowerBelow) {
                            changed |= updateLightSection(above, -1, true, masks);
                        } else if (y >= minSection) {
                            markAboveHeightmap(c.m_4173(), y, masks[14]);
                            changed = true;
                        }
                        if (below != null && y > lowerAbove) {
                            changed |= updateLightSection(below, 1, true, masks);
                        }
                        if (changed) {
                            if (created == null) {
                                sections[y] = created = createSection(c, y, false);
                            }
                            if (RemapHelper.nextSetBit(masks[14], 0) >= 0) {
                                propagate = true;
                            }
                            FastBlockStateContainer.propagateLight(masks, scratch, created, true);
                        }
                    }
                }
            }
        } else {
            recalculateLighting(chunk, true);
        }
        chunk.f_11570 = true;
    }

    private static c_2214 readTag(DataInput input) {
        if (input instanceof TagReader) {
            TagReader r;
            c_2214 tag;
            if ((r = (TagReader) input).tag != null) {
                tag = r.tag;
                advance(r);
            } else if (depth(r) == 0) {
                tag = new c_1642();
                while (r.hasMore()) {
                    ((c_1642) tag).m_7570(r.getName(), r.tag);
                }
            } else {
                tag = new c_2350();
                while (r.hasMore()) {
                    ((c_2350) tag).m_9092(r.tag);
                }
            }
            return tag;
        }
        c_2214 tag;
        if (input.isCompressed()) {
            tag = readTag(input, false);
        } else {
            c_1642 compound = new c_1642();
            while (input.hasMore()) {
                compound.m_7570(input.getName(), readTag(input, false));
            }
            tag = compound;
        }
        return tag;
    }

    public final void m_8437(c_2571 out)
    {
        long[] ls = blockData;

        if (ls == null) {
            // Without block data, a single palette entry is written, namely emptyValue itself. It
            // is followed by 64 zero longs: 4096 entries at 1 bit each fill 4096 / 64 = 64 longs.
            out.writeByte(1);
            out.m_8601(1);
            out.m_8601(emptyValue);
            out.m_8601(64);

            for (int i = 0; i < 64; i++) {
                out.writeLong(0L);
            }
        } else {
            out.writeByte(bitsPerEntry);

            short[] shorts = palette;
            // A null palette is written as length 0. Otherwise emptyValue is the number of
            // entries written, each as an unsigned 16-bit id.
            if(shorts == null) {
                out.m_8601(0);
            } else {
                out.m_8601(emptyValue);

                for (int i = 0; i < emptyValue; i++) {
                    out.m_8601(shorts[i] & 0xffff);
                }
            }

            out.m_396(ls);
        }
    }

    public static void offer2(PrioritizedBlockingQueue impl, Object o) {
        int tail = impl.secondaryTail;
        if(impl.overflowB.isEmpty()) {
            // room left in the ring buffer
            int nextTail = (tail + 1) & 0x3ff;
            if (nextTail != impl.secondaryHead) {
                impl.secondaryBuffer[impl.secondaryTail] = o;
                impl.secondaryTail = nextTail;
                return;
            }
        }

        impl.overflowB.add(o);
    }

    static boolean addCompletionListener(RegionFile file, Runnable r) {
        boolean execImmediately;

        synchronized (file) {
            if (!file.writable) {
                execImmediately = true;
            } else {
                List<Runnable> listeners = file.listeners;
                if (listeners == null) {
                    file.listeners = listeners = new ArrayList<>();
                    return false;
                }

                listeners.add(r);
                execImmediately = false;
            }
        }

        if (execImmediately) {
            r.run();
        }
        return true;
    }

    static boolean removeTask(ThreadBoundExecutor impl, Runnable r, boolean retAlwaysTrue) {
        if (retAlwaysTrue) {
            // Looks first in the inactive queue without locking. Only on a miss is the active
            // queue checked, under the lock. A task found in either queue is run here and false is
            // returned. One found in neither is recorded in taskSet and true is returned.
            boolean run = !(impl.queue == impl.pending ? impl.overflow : impl.pending).remove(r);
            if (run) {
                synchronized (impl) {
                    if (impl.queue.remove(r)) run = false;
                    else                             impl.taskSet.add(r);
                }
                if (run) return true;
            }
            r.run();
            return false;
        }
        return true;
    }

    static boolean isInRange(int x, int z, int radius, boolean circular) {
        if(x <= radius && z <= radius) {
            if(circular) {
                // A circular range always counts points on an axis. All others need a
                // ringDistance below radius squared.
                return x * z == 0 || ringDistance(x, z) < radius * radius;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static void queueChunkUpdate(c_1601 chunk) {
        Decoder.chunks.track(chunk);
    }

    private static void writeString(String text, OutputStream stream) throws IOException {
        if(text == null)  text = "null";
        if(text.length() > 127)  text = text.substring(0, 127);
        stream.write(text.length());
        stream.write(BytecodeUtil.toBytes(text));
    }

    static int maxNeighbourLight(ChunkRegion2 region, c_1601 chunk, int x, int y, int z) {
        int h = 0;
        int t;
        if(y > 0) {
            t = getLightLevel(chunk, x, y - 1, z);
            if(t > h)  h = t;
        }
        if(y < 255) {
            t = getLightLevel(chunk, x, y + 1, z);
            if(t > h)  h = t;
        }
        t = getLightLevel(PacketUtil.getChunkAt(region, x - 1, z), x - 1, y, z);
        if(t > h)  h = t;
        t = getLightLevel(PacketUtil.getChunkAt(region, x + 1, z), x + 1, y, z);
        if(t > h)  h = t;
        t = getLightLevel(PacketUtil.getChunkAt(region, x, z - 1), x, y, z - 1);
        if(t > h)  h = t;
        t = getLightLevel(PacketUtil.getChunkAt(region, x, z + 1), x, y, z + 1);
        if(t > h)  h = t;
        return h;
    }

    public static boolean removeScheduled(Runnable r) {
        if(WorkerExecutor.taskQueue.remove(r)) {
            r.run();
            return true;
        }
        return false;
    }

    static int binarySearch(short[] a, int n, int n2) {
        n--;
        int n3 = 0;
        while (n3 <= n) {
            int n4 = n3 + n >>> 1;
            int n5 = a[n4] & 0xFFFF;
            if (n5 < n2) {
                n3 = n4 + 1;
                continue;
            }
            if (n5 > n2) {
                n = n4 - 1;
                continue;
            }
            return n4;
        }
        return -(n3 + 1);
    }

    public static int getCapacity(PrioritizedBlockingQueue queue) {
        return queue.primaryHead;
    }

    public static Queue getOverflowQueue(PrioritizedBlockingQueue queue) {
        return queue.overflowC;
    }

    public static AsynchronousFileChannel openChannel(Path path) {
        try {
            // Parent directories are created first. Any failure is passed through sneakyThrow.
            Files.createDirectories(path.getParent());
            return AsynchronousFileChannel.open(path, RegionFile.openOptions, WorkerExecutor.instance);
        }catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void runCommand(String commandName, c_2941 source, c_1636 baseName) {
        switch(commandName) {
            case"relight":
                Collection<c_1601> chunksToUpdate = Decoder.chunks.loadedChunks(source.m_8300());
                long nanoTime = System.nanoTime();
                for(c_1601 v : chunksToUpdate) {
                    recalculateLighting(v, true);
                }
                nanoTime = System.nanoTime() - nanoTime;
                source.m_464(new c_2239(String.format("updated %d chunks in %.2f ms (%.2f ms each)", chunksToUpdate.size(), nanoTime * 1e-6, (nanoTime * 1e-6) / chunksToUpdate.size())));
                for(c_1601 v : chunksToUpdate) {
                    v.m_8389().m_4390((v.f_9109 << 4) + 1, 1, (v.f_11132 << 4) + 1, (v.f_9109 << 4) + 14, 254, (v.f_11132 << 4) + 14);
                    v.m_608(true);
                }
                return;
            case"bdlight":
                chunksToUpdate = Decoder.chunks.loadedChunks(source.m_8300());
                nanoTime = System.nanoTime();
                for(c_1601 v : chunksToUpdate) {
                    relightChunk(v);
                }
                nanoTime = System.nanoTime() - nanoTime;
                source.m_464(new c_2239(String.format("updated %d chunks in %.2f ms (%.2f ms each)", chunksToUpdate.size(), nanoTime * 1e-6, (nanoTime * 1e-6) / chunksToUpdate.size())));
                for(c_1601 v : chunksToUpdate) {
                    v.m_8389().m_4390((v.f_9109 << 4) + 1, 1, (v.f_11132 << 4) + 1, (v.f_9109 << 4) + 14, 254, (v.f_11132 << 4) + 14);
                    v.m_608(true);
                }
                return;
            case"ebsidstat":
                int[] counts = new int[13];
                int nullCount = 0;
                int emptyCount = 0;
                int totalCount = 0;
                ObjectOpenHashSet2 ids = new ObjectOpenHashSet2();
                for(c_1601 v : (Collection<c_1601>) Decoder.chunks.loadedChunks(source.m_8300())) {
                    for(c_680 v1 : v.m_8438()) {
                        totalCount++;
                        if(v1 == null) {
                            nullCount++;
                        }else {
                            for(int i = 0; i < 4096; i++) {
                                ids.add(v1.m_4998(i & 0xF, i >>> 8, (i >>> 4) & 0xF));
                            }
                            int cnt = ids.size();
                            if(cnt == 0) {
                                emptyCount++;
                            }else {
                                cnt--;
                                cnt = 32 - Integer.numberOfLeadingZeros(cnt);
                                counts[cnt]++;
                                ids.clear();
                            }
                        }
                    }
                }
                sendMessage(source, "Results:");
                sendMessage(source, "null: " + nullCount);
                sendMessage(source, "empty: " + emptyCount);
                for(int i = 0; i < counts.length; i++) {
                    sendMessage(source, i + ": " + counts[i]);
                }
                sendMessage(source, "total: " + totalCount);
                return;
            default:
                throw new c_742(baseName.m_1598(source), new Object[0]);
        }
    }

    static void finishRegionLoad(ChunkRepository impl, RegionFile file) {
        RegionFile v1 = file;
        int[] offsets = v1.buffer;
        for (int i = 0; i < 1024; i++) {
            int off = offsets[i];
            int sector = off & 0xFF;
            if(sector > 0) {
                Util.setRange(v1, off >>> 8, sector);
            }
        }

        long k = packCoords(file.regionX, file.regionZ);
        List<Runnable> list;
        synchronized (impl.regions) {
            RegionFile previous = (RegionFile) BytecodeUtil.put(impl.regions, k, file);
            assert previous == null;
            list = (List<Runnable>) BytecodeUtil.removeKey(impl.pendingTasks, k);
        }
        for(Runnable r : list) {
            r.run();
        }
    }

    public static void runTickLoop(MinecraftServer server) {
        try {
            server.m_8333();
            server.f_9337 = true;

            long t0;
            long t1 = t0 = System.nanoTime();
            int ticks = 0;
            while (server.m_1537()) {
                runQueuedTasks((ThreadBoundExecutor) server.FCe);
                server.m_8333();
                ticks++;
                long t = System.nanoTime();
                long dt = t - t1;
                long over = t0 + ticks * 50_000_000L - t;
                t1 = t;
                // more than 100 s behind: skip all but the last 1000 ticks
                if(-over > 100_000_000_000L) {
                    int skipped = (int) (-over / 50_000_000L) - 1_000;
                    assert skipped > 0;
                    if(TimingStats.reportInterval >= 0L) {
                        TimingStats.skippedTicks += skipped;
                        if(t >= TimingStats.lastReport + TimingStats.reportInterval) {
                            BytecodeUtil.logWarn(LogCategories.server, "The server is lagging %d ms behind, %d ticks will be skipped.", (TimingStats.skippedNanos - over) / 1_000_000L, TimingStats.skippedTicks);
                            TimingStats.lastReport = t;
                            TimingStats.skippedNanos = 0L;
                            TimingStats.skippedTicks = 0;
                        }else {
                            TimingStats.skippedNanos += skipped * 50_000_000L;
                        }
                    }
                    ticks += skipped;
                }

                if(over > 0L) {
                    long sleep = Math.max(over, 30_000_000L - dt);
                    long millis = sleep / 1_000_000L;
                    Thread.sleep(millis, (int) (sleep - millis * 1_000_000L));
                } else if(TimingStats.assertionsDisabled) {
                    Thread.yield();
                }
            }
        }catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static void release(RegionFile file) {
        int next = RegionFile.USERS_UPDATER.decrementAndGet(file);
        assert next >= 0;
        if(next <= 0) {
            synchronized(file) {
                if(file.b <= 0) {
                    file.notifyAll();
                }
            }
        }
    }

    static void releaseChunk(ChunkRepository impl, int x, int z) {
        c_1601 chunk = getChunkAt(impl, x, z);
        // Only a loaded chunk was counted (incrementCounter), so only a loaded chunk has its
        // counter lowered.
        if(chunk != null) {
            chunk.FCbt--;
        }
    }

    static String describeMissingProperty(c_1810 t, Object p) {
        return "no property " + t.m_501() + " in " + p;
    }

    private static boolean isTickable2(c_1601 chunk) {
        if(!(GroupsOfPlaceholders.assertionsDisabled ? isActive(chunk) : chunk.m_4() && chunk.m_7100())) {
            return true;
        }else {
            return false;
        }
    }

    // the clock the tick loop measures with
    public static long now() {
        return System.nanoTime();
    }

    // no faster form is shown: the same activity check as the host getters
    static boolean isActive(c_1601 chunk) {
        return chunk.m_4() && chunk.m_7100();
    }

    public static int pendingCount() {
        return WorkerExecutor.taskQueue.size();
    }

    private static ChunkData readChunk(ByteBuffer buffer, c_2593 world, int x, int z) {
        try {
            ByteBuffer data = BytecodeUtil.decompress(buffer);
            BinaryTagReader reader;
            if(!(reader = new BinaryTagReader(data)).hasMore()) {
                throw new IOException("no data");
            }
            reader.getName();
            reader.compact();
            c_1642 root = null;
            int dataVersion = 0;
            c_2214 levelTag = null;
            boolean hasLevel = false;
            if(!Decoder.settings.readWholeTag()) {
                // stream through the root until the level compound is reached
                while(reader.hasMore()) {
                    String name;
                    if((name = reader.getName()).equals("DataVersion")) {
                        dataVersion = reader.size();
                        continue;
                    }
                    if(name.equals("Level")) {
                        hasLevel = true;
                        if(dataVersion != 1343) {
                            levelTag = readTag(reader);
                            continue;
                        }
                        break;
                    }
                    reader.reset();
                }
            }else {
                if((root = (c_1642) readTag(reader)).m_4288("DataVersion", BytecodeUtil.tagTypeId(NbtTagType.INT))) {
                    dataVersion = root.m_1688("DataVersion");
                }
                if(root.m_4288("Level", BytecodeUtil.tagTypeId(NbtTagType.OBJECT))) {
                    hasLevel = true;
                    levelTag = root.m_2809("Level");
                }
            }
            if(hasLevel && (levelTag != null || reader.getTag() == NbtTagType.OBJECT) && (levelTag == null || levelTag.m_2475() == BytecodeUtil.tagTypeId(NbtTagType.OBJECT))) {
                DataInput input;
                if(levelTag != null) {
                    reader.flush();
                    if(dataVersion < 0 || dataVersion > 1343) {
                        throw new IOException("invalid data version: " + dataVersion);
                    }
                    if(dataVersion != 1343) {
                        // run older data through the data fixer
                        c_1642 wrapper = new c_1642();
                        if(dataVersion != 0) {
                            wrapper.m_7285("DataVersion", dataVersion);
                        }
                        wrapper.m_7570("Level", levelTag);
                        levelTag = ChunkRepository.dataFixer.m_4978(c_2604.f_6801, wrapper).m_3798("Level");
                        if(root != null) {
                            root.m_7570("Level", levelTag);
                        }
                    }
                    input = new TagReader(levelTag);
                }else {
                    input = reader;
                }
                c_1601 chunk = new c_1601(world, x, z);
                int posX = 0;
                int posZ = 0;
                boolean hasSections = false;
                c_2350 entities = null;
                c_2350 tileEntities = null;
                long[] tileTicks = null;
                input.compact();
                while(input.hasMore()) {
                    switch(input.getName()) {
                        case "xPos":
                            posX = input.size();
                            continue;
                        case "zPos":
                            posZ = input.size();
                            continue;
                        case "HeightMap":
                            input.mapInts(chunk.m_4173());
                            continue;
                        case "TerrainPopulated":
                            chunk.m_8109(input.isPresent());
                            continue;
                        case "LightPopulated":
                            chunk.m_10032(input.isPresent());
                            continue;
                        case "InhabitedTime":
                            chunk.m_5269(input.readLong());
                            continue;
                        case "Sections":
                            readSections(input, world.f_9711.m_10131(), chunk.m_8438());
                            hasSections = true;
                            continue;
                        case "Biomes":
                            input.mapBytes(chunk.m_9763());
                            continue;
                        case "Entities":
                            entities = (c_2350) readTag(input);
                            continue;
                        case "TileEntities":
                            tileEntities = (c_2350) readTag(input);
                            continue;
                        case "TileTicks":
                            tileTicks = readPackedBlocks(input, chunk, hasSections);
                            continue;
                        default:
                            input.reset();
                            continue;
                    }
                }
                input.flush();
                if(posX == x && posZ == z) {
                    return new ChunkData(chunk, entities, tileEntities, tileTicks, root);
                }
                throw new IOException(String.format("location mismatch (%d/%d instead of %d/%d)", posX, posZ, x, z));
            }
            throw new IOException("no/invalid level data");
        }catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static LongRingBuffer getAttachedData(c_3178 owner) {
        LongRingBuffer data;
        if((data = (LongRingBuffer) owner.FCs) == null) {
            data = new LongRingBuffer();
            owner.FCs = data;
        }
        return data;
    }

    // only a-z, 0-9 and '_'
    static boolean isValidIdentifier(String s) {
        for(int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if((ch < 'a' || ch > 'z') && (ch < '0' || ch > '9') && ch != '_') {
                return false;
            }
        }
        return true;
    }

    public static boolean isCachedBlock(c_641 world, c_150 pos, c_2224 block) {
        if(!isNotEmpty(block)) {
            return false;
        }
        c_150 p = pos;
        LongHashMap cache;
        PendingQueue cached;
        c_886 state;
        if((cached = (cache = (LongHashMap) world.FCrm) == null ? null : (PendingQueue) BytecodeUtil.get(cache, regionKey(p.m_8239(), p.m_7876()))) != null
                && (state = (c_886) BytecodeUtil.lookup(cached.buffer, packPosition(pos.m_8239(), pos.m_7979(), pos.m_7876()))) != null
                && state.m_8772() == block) {
            return true;
        }
        return false;
    }

    // Hooks EngineBridge forwards to whose work nothing in the code shows (only patched game code,
    // whose targets are hidden, would call them), so each fails naming itself.
    public static void onBlockRemoved(c_1601 chunk) {
        throw new UnsupportedOperationException("not known: EngineBridge.onBlockRemoved");
    }

    public static void onBlockChanged(c_1601 chunk) {
        throw new UnsupportedOperationException("not known: EngineBridge.onBlockChanged");
    }

    public static void onEntityRemoved(c_1601 chunk) {
        throw new UnsupportedOperationException("not known: EngineBridge.onEntityRemoved");
    }

    public static void onBlockUpdate(c_1601 chunk) {
        throw new UnsupportedOperationException("not known: EngineBridge.onBlockUpdate");
    }

    public static void onRemove(c_1601 chunk) {
        throw new UnsupportedOperationException("not known: EngineBridge.onRemove");
    }
}
