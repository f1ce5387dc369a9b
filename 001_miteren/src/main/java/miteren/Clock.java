package miteren;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.LaunchEnvironment;
import miteren.plugin.FcCommonRtInitHandler;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import unnamed.c_1184;
import unnamed.c_150;
import unnamed.c_1601;
import unnamed.c_1652;
import unnamed.c_1810;
import unnamed.c_1996;
import unnamed.c_2235;
import unnamed.c_2239;
import unnamed.c_2593;
import unnamed.c_2738;
import unnamed.c_3178;
import unnamed.c_332;
import unnamed.c_383;
import unnamed.c_619;
import unnamed.c_641;
import unnamed.c_648;
import unnamed.c_680;
import unnamed.c_886;
import unnamed.c_991;

public final class Clock extends c_1184 {
	private long[] blockData;
	private static boolean assertionsDisabled = !Clock.class.desiredAssertionStatus();
	private short[] palette;
	private short bitsPerEntry;
	private short emptyValue = (short) getOpacity(ResourceHolder.emptyState);

	// Picks the closest of the 16 table colors to the given RGB value.
	private static c_383 nearestColor(int l) {
		int i1 = l >> 16 & 0xFF, l1 = l >> 8 & 0xFF, j1 = l & 0xFF;

		int k1 = Integer.MAX_VALUE;
		int l1x = 0;

		for (int idx = 0; idx < 16; idx++) {
			int j2, k2;

			// Manhattan distance over the three channels. The strict comparison keeps the lower
			// index on ties. Table order must match the order of c_383.values().
			if ((j2 = BytecodeUtil.magnitude(((k2 = IntTables.table[idx]) >> 16 & 0xFF) - i1) + BytecodeUtil.magnitude((k2 >> 8 & 0xFF) - l1) + BytecodeUtil.magnitude((k2 & 0xFF) - j1)) < k1) {
				k1 = j2;
				l1x = idx;
			}
		}

		return c_383.values()[l1x];
	}

	public static int gatherEntries(LazyList list) {
		c_2738[] buf;
		int bc;

		buf = list.entries;
		bc = 0;

		if (list.chunks == null) {
			c_2235 provider = list.world.m_4298();

			// reads the chunk map of the provider reflectively
			list.chunks = ((Long2ObjectMap) BytecodeUtil.getFieldValue(BytecodeUtil.findFieldOfType(((Object) provider).getClass(),
					Long2ObjectMap.class), provider)).values();
		}

		for (c_1601 bs : (Iterable<c_1601>) list.chunks) {
			Map ca;
			int cc;

			if ((cc = (ca = bs.m_9288()).size()) == 0) {
				continue;
			}

			int newBc;

			if ((newBc = bc + cc) > buf.length) {
				// Grows to at least double the size, so repeated calls do not reallocate per
				// chunk.
				buf = Arrays.copyOf(buf, Math.max(buf.length << 1, newBc));
			}

			// Entries past the returned count may be left over from earlier calls.
			for (Iterator<c_2738> it1 = ((Collection<c_2738>) ca.values()).iterator(); it1.hasNext(); bc++) {
				buf[bc] = it1.next();
			}
		}

		list.entries = buf;

		return (list.count = bc);
	}

	public static void queueRelight(c_641 lvl, List chunks, c_150 pos) {
		int x = pos.m_8239(), y = pos.m_7979();

		if (!Relighting.$assertionsOff && y >= 256) {
			throw new AssertionError();
		}

		int z = pos.m_7876();

		c_1601 chunk;
		List lc;

		if ((chunk = getOrLoadChunk(((c_2593) lvl).FCi, x >> 4,
				z >> 4)) == null || (lc = chunk.FCs) == null || lc.isEmpty()
				|| !needsRelight(chunk)) {
			return;
		}

		// One bit per 16-high section. y < 256 keeps this within the low 16 bits.
		chunk.FCde |= 1 << (y >> 4);

		DirtyBlockSet dirty;
		int newSize;

		// The buffer holds at most 64 positions and further ones are dropped, though the section
		// bit above is still set. The chunk is added to the list only when its buffer goes from
		// empty to non-empty, so it appears once per batch.
		if ((newSize = (dirty = getLightBuffer(chunk)).size()) < 64) {
			if (newSize == 0) {
				chunks.add(chunk);
			}

			if (!Relighting.$assertionsOff && (y < 0 || y >= 256)) {
				throw new AssertionError();
			}

			// packed as xxxx zzzz yyyyyyyy
			BytecodeUtil.addShort(dirty, (short) ((x & 0xF) << 12 | (z & 0xF) << 8 | y));
		}
	}

	public static void setLightLevel(c_3178 light, int lv) {
		int oldLv = light.FCv;

		// The level is clamped to 0..maxLevel before comparing, so out-of-range requests that
		// clamp to the current level do nothing.
		if ((lv = BytecodeUtil.clamp(lv, 0, FcBootstrap.getConfig().lighting.maxLevel)) == oldLv) {
			return;
		}

		light.FCv = lv;

		long chunk;

		// Long.MIN_VALUE means the light has no chunk yet, so only the level is stored.
		if ((chunk = light.FCl) == Long.MIN_VALUE) {
			return;
		}

		ChunkRepository repo = light.m_8300().FCi;

		int chunkX = BytecodeUtil.unpackX(chunk);
		int chunkZ = BytecodeUtil.unpackZ(chunk);

		boolean sky = light.FCc;

		LongRingBuffer w = getOrCreateStorage(light);

		int[] is;
		int len, i1;

		// Only chunks in the symmetric difference of the old and new ranges are touched. Chunks in
		// range of both levels keep their registration.
		if (oldLv > lv) {
			// shrinking: drop the light from chunks that are no longer in range
			for (i1 = 0, len = (is = chunkOffsets(oldLv, sky)).length; i1 < len; i1++) {
				int dist, dx, dz, cx, cz;

				// Offsets pack the signed x delta in the low 16 bits and the signed z delta in the
				// high 16 bits. The short cast and the arithmetic shift restore both signs. For dx
				// = -1 and dz = 2 the value is (2 << 16) | 0xFFFF.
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
			for (i1 = 0, len = (is = chunkOffsets(lv, sky)).length; i1 < len; i1++) {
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

	public static int nextIndex(int i) {
		// Wraps 1023 to 0, so indices stay in 0..1023.
		return (i + 1) & 1023;
	}

	public static void pushFrame(TagReader in, byte tag, Object value, Object key) {
		try {
			int newTV;
			int i1 = (newTV = in.top + 1);

			if (newTV > Short.MAX_VALUE) {
				throw new IOException("stack overflow");
			}

			if ((in.tags == null) || (in.tags.length == i1)) {
				in.tags = in.tags == null ? new byte[20] : Arrays.copyOf(in.tags, in.tags.length << 1);
			}

			int bits = 0, pos = 0;

			if (in.top >= 0) {
				// The slot index comes from the parent frame's tag byte above its low bit. The
				// value goes at pos and the key at pos + 1.
				if ((newTV = (in.tags[in.top] >>> 1) + 1) > 127) {
					throw new IOException("stack overflow");
				}

				bits = newTV << 1;
			}

			if ((in.values == null) || (in.values.length <= bits)) {
				in.values = in.values == null ? new Object[20] : Arrays.copyOf(in.values, in.values.length << 1);
			}

			pos = bits;

			in.tags[i1] = (byte) (tag | pos << 1);
			in.values[pos] = value;
			in.values[pos + 1] = key;
			in.top = (short) i1;
		} catch (Throwable t) {
			// Rethrows checked exceptions such as the IOException above without declaring them.
			throw sneakyThrow(t);
		}
	}

	private static void writeSettings(ClientConfig l, DataOutputStream out) throws IOException {
		out.write(2);
		out.writeInt(l.id);
		out.write(0);
		out.write(l.kind);
		out.writeShort(l.code);
		out.writeInt(l.size);
		ClientConfig l1 = l;
		int i = 0;

		// One bit per mode ordinal, written as a single byte, so only ordinals 0 to 7 are kept.
		for (Iterator<LaunchMode> it = ((Set<LaunchMode>) l1.modes).iterator(); it.hasNext();) {
			i |= 1 << it.next().ordinal();
		}

		out.write(i);

		String g = l.version;
		OutputStream stream = out;

		String[] ss;
		int len, i1;

		// version written as its dot-separated numbers
		stream.write(len = (ss = g.split("\\.")).length);

		for (i1 = 0; i1 < len; i1++) {
			stream.write(Integer.valueOf(ss[i1]).intValue());
		}

		out.write(l.level);

		writeSettings(l.firstChild, out);
		writeSettings(l.secondChild, out);
		writeSettings(l.thirdChild, out);
		writeSettings(l.fourthChild, out);
		writeSettings(l.fifthChild, out);
		writeSettings(l.sixthChild, out);
		writeSettings(l.seventhChild, out);

		// Saturates instead of wrapping when count exceeds the unsigned 16-bit range.
		out.writeShort(Math.min(65535, l.count));
	}

	private static RegionFile scheduleTask(ChunkRepository repo, int x, int z, Runnable r, Executor executor) {
		long key = BytecodeUtil.packChunkPos(x, z);
		List<Runnable> tasks;

		synchronized (repo.regions) {
			RegionFile region;

			// An open region is returned with its reference count raised. Every other path returns
			// null.
			if ((region = (RegionFile) BytecodeUtil.get(repo.regions, key)) != null) {
				incrementRefs(region);

				return region;
			}

			// a load is already pending, queue behind it
			if ((tasks = (List<Runnable>) BytecodeUtil.get(repo.pendingTasks, key)) != null) {
				tasks.add(r);

				return null;
			}

			// The empty pending list is created while the lock is held, so concurrent callers for
			// the same key queue their tasks instead of starting a second load. r itself runs
			// outside the lock.
			BytecodeUtil.put(repo.pendingTasks, key, new ArrayList());
		}

		if (executor != null) {
			executor.execute(r);
		} else {
			r.run();
		}

		return null;
	}

	public static void initialize() {
		PluginLoader.prepare();

		LazyState state = Services.lazyState;

		if (LaunchEnvironment.isActive()) {
			new SetupTask().run();
		}

		Thread thread;

		(thread = new Thread(new RenderTask(state))).setDaemon(true);
		thread.start();

		Services.lifecycle.start();

		BytecodeUtil.info(LogCategories2.logger, "%s %s%s loaded.", "Miteren", "2.0.406", " (test build)");

		if (!PluginRegistry.commonRtInitHandlers.isEmpty()) {
			List<FcCommonRtInitHandler> handlers = collectCommonRtInitHandlers();

			Services.lifecycle.beginPluginInit();

			for (Iterator<FcCommonRtInitHandler> it = handlers.iterator(); it.hasNext();) {
				it.next().onInit();
			}
		}
	}

	private static void computeSkyLight(c_648 lvl, c_1601 chunk, int maxY, c_619 mut) {
		c_680[] cs;
		c_680 cb;

		cs = chunk.m_8438();

		int j1 = chunk.f_9109 << 4;
		int k1 = chunk.f_11132 << 4;
		int[] is = chunk.m_4173();

		Arrays.fill(is, 0);

		c_1184 bd2;

		// for each column, find the topmost block that blocks light
		for (int x = 0; x < 256; ++x) {
			// Column index x holds world x in its low 4 bits and world z in its high 4 bits. The
			// height stored is one above the topmost block with opacity, or 0 when the column has
			// none, because the array is zeroed first.
			l0: {
				for (int y = maxY; y >= 0; --y) {
					if ((cb = cs[y]) != null) {
						bd2 = cb.m_5445();

						for (int i2 = 15; i2 >= 0; --i2) {
							c_1652 st;

							if ((st = getBlockStateOf(bd2, x | i2 << 8)) == ResourceHolder.emptyState) {
								continue;
							}

							int j2 = (y << 4) | i2;

							mut.m_1103(j1 | (x & 15), j2, k1 | (x >>> 4));

							if (Services.blocks.lightOpacity(st, lvl, mut) > 0) {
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

	private static void collectInRange(IntHashMap map, int i, int j, int k, int l, Collection collection) {
		for (Iterator<c_886> iterator = ((Collection<c_886>) BytecodeUtil.valuesOf(map)).iterator(); iterator
				.hasNext();) {
			c_886 bu = iterator.next();
			c_150 pos = bu.f_5423;
			int i1, j1;

			// Half-open ranges: x in [i, k) and z in [j, l).
			if ((i1 = pos.m_8239()) >= i && i1 < k && (j1 = pos.m_7876()) >= j
					&& j1 < l) {
				collection.add(bu);
			}

		}
	}

	private static void trimStackTrace(Throwable t) {
		// Trimming happens only when assertions are enabled. The identity check skips throwables
		// whose trace came back unchanged.
		if (Settings.$assertionsOff) {
			return;
		}

		for (; t != null; t = t.getCause()) {
			StackTraceElement[] elements;
			StackTraceElement[] elements1;

			if ((elements1 = getTrimmedStackTrace(elements = t.getStackTrace(), 0)) == elements) {
				continue;
			}

			t.setStackTrace(elements1);
		}
	}

	public static void clearLight(c_641 lvl, c_3178 light) {
		long chunk;

		if ((chunk = light.FCl) == Long.MIN_VALUE) {
			return;
		}

		ChunkRepository repo = ((c_2593) lvl).FCi;

		int lv = light.FCv,
				chunkX = BytecodeUtil.unpackX(chunk),
				chunkZ = BytecodeUtil.unpackZ(chunk);
		boolean sky = light.FCc;
		int[] is;
		int len,
				i1,
				pos;

		for (i1 = 0, len = (is = chunkOffsets(lv, sky)).length; i1 < len; i1++) {
			c_1601 chunk2;
			List lc;

			// Chunks that are not loaded are skipped, so their lists keep the light.
			if ((chunk2 = getOrLoadChunk(repo, chunkX + (short) (pos = is[i1]),
					chunkZ + (pos >> 16))) == null || (lc = chunk2.FCs) == null) {
				continue;
			}

			lc.remove(light);
		}

		BytecodeUtil.clear(getOrCreateStorage(light));
	}

	private static void incrementCounter(ChunkRepository repo, int cx, int cz) {
		c_1601 ch;

		if ((ch = getChunk(repo, cx, cz, false)) == null) {
			return;
		}

		// Post-increment: only the 0 to 1 transition may add the chunk to activeChunks.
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
				// 256 is a valid value, meaning above the top block.
				if ((val = is[i1]) < 0 || val > 256) {
					bad = true;
					break label;
				}
			}
		}

		if (!bad) {
			return;
		}

		recomputeHeightMap(chunk);
		chunk.m_10032(false);

		BytecodeUtil.warn(LogCategories2.logger, "Corrected invalid height map for chunk %d / %d.", Integer.valueOf(chunk.f_9109), Integer.valueOf(chunk.f_11132));
	}

	public static StateCache getDefault() {
		return StateCache.defaultInstance;
	}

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
			if (!LightQueries.$assertionsOff && lightType != c_991.f_7485) {
				throw new AssertionError();
			}

			what = 2;
		}

		return scheduleLightUpdate(chunk, pos.m_8239(), pos.m_7979(), pos.m_7876(), what);
	}

	public static void initWorld(c_1996 world) {
		if ((world.m_8300().f_5182) && !Toggles.warningShown) {
			if (world instanceof c_332) {
				Toggles.warningShown = true;
				sendTestBuildWarning((c_332) world, false);
			}
		}
	}

	public static int getValue(FilteredCollection collection) {
		return collection.count;
	}

	public static UUID randomUuid() {
		// No version bits are set, so this is not a standard version-4 UUID.
		return new UUID(System.nanoTime(), RandomSource.random.nextLong());
	}

	private static int getOpacity(c_1652 state) {
		return ((Integer) ResourceHolder.stateValues.get(state)).intValue();
	}

	private static Future requestChunk(ChunkRepository repo, int x, int z, boolean mainThread, boolean last) {
		return submitTask(new AsyncChunkTask(repo, x, z, (byte) 1, last), null, mainThread);
	}

	private static PendingQueue getSection(c_641 lvl, c_150 pos) {
		LongHashMap sections;
		PendingQueue section;
		long key;

		if ((sections = lvl.FCrm) == null) {
			sections = new LongHashMap((byte) 0);
			lvl.FCrm = sections;
		}

		if ((section = (PendingQueue) BytecodeUtil.get(sections, key = regionKey(pos.m_8239(), pos.m_7876()))) == null) {
			section = new PendingQueue((byte) 0);
			BytecodeUtil.put(sections, key, section);
		}

		return section;
	}

	private static void recalculateLighting(c_1601 chunk, boolean isNotDirty) {
		BufferPool buffers = (BufferPool) ThreadLocalHolder4.buffers.get();

		ChunkRegion2 region = createLightContext(chunk);

		c_619 pos = buffers.pos;
		c_680[] cs;

		cs = chunk.m_8438();

		LongBitSet skyLight = buffers.opaqueBlocks;
		LongBitSet[] lights = buffers.lightSources;
		long[] densityFactors = buffers.opacities;

		boolean isEndDim = chunk.m_8389().f_9711.m_10131();

		BytecodeUtil.clearBits(skyLight);

		for (int i = 0; i < 15; i++) {
			BytecodeUtil.clearBits(lights[i]);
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
				if ((st2 = getBlockStateOf(bd21, i)) == ResourceHolder.emptyState) {
					continue;
				}

				int index = i1 | i;

				pos1.m_1103(chunkX | (i & 15), index >>> 8, chunkZ | (i >>> 4 & 15));

				int density = Services.blocks.lightOpacity(st2, region1, pos1);
				int meta = Services.blocks.lightEmission(st2, region1, pos1);

				if (density >= 15) {
					if (meta == 0) {
						BytecodeUtil.setBit(skyL, index);
					} else {
						BytecodeUtil.setBit(lights1[meta - 1], index);
					}
				} else {
					if (meta > 0) {
						BytecodeUtil.setBit(lights1[meta - 1], index);
					}

					if (density > 1) {
						int idx2;
						int i2;

						idx2 = index >>> 4;

						// Density is kept as a 4-bit nibble, 16 per long: index >>> 4 picks the
						// long and (index & 15) * 4 the shift. For index 37 that is long 2, bits
						// 20 to 23. Densities 0 and 1 keep the preset 1, so every non-empty block
						// costs at least one level.
						factors2[idx2] = (factors2[idx2] & ~(15L << (i2 = (index & 15) << 2))) | ((long) density << i2);
					}
				}
			}
		}

		int maxIndex = (cs.length << 4) - 1;

		if (isNotDirty) {
			computeSkyLight(region, chunk, topIdx, pos);
		}

		LongBitSet emptyBits;

		if (isEndDim) {
			// The second pass reuses skyLight, so in this case the first pass works on a copy.
			BytecodeUtil.copyBits((emptyBits = buffers.scratch), skyLight);
		} else {
			emptyBits = skyLight;
		}

		spreadLight(lights, emptyBits, densityFactors, maxIndex);
		propagateLight(lights, chunk, false);

		if (!isEndDim) {
			return;
		}

		// second pass for the light coming from above the height map
		int idx, idx2;

		for (idx = 0; idx < 15; idx++) {
			BytecodeUtil.clearBits(lights[idx]);
		}

		int[] hm = chunk.m_4173();

		LongBitSet lmOutside = lights[14];

		int index = findMax(hm);

		if (index != 0) {
			// Layer index gets all 256 columns, and each column is seeded from its height-map
			// value up to index. Seeding stays below 256 bits per layer, so layer index can be
			// cleared again after spreading.
			int start = index << 8;

			BytecodeUtil.setBitRange(lmOutside, start, start + 256);

			int pos2;

			for (int i = 0; i < 256; i++) {
				for (pos2 = hm[i]; pos2 < index; pos2++) {
					BytecodeUtil.setBit(lmOutside, (pos2 << 8) | i);
				}
			}
		}

		spreadLight(lights, skyLight, densityFactors, index - 1);

		lmOutside = lights[14];
		idx = index;
		int start = idx << 8;
		idx2 = idx >>> 4;

		BytecodeUtil.clearBitRange(lmOutside, start, start + 256);

		if (!ThreadLocalHolder4.$assertionsOff && BytecodeUtil.previousSetBit(lmOutside, Integer.MAX_VALUE) >= start) {
			throw new AssertionError();
		}

		// everything above the highest block gets full light
		if ((idx & 15) != 0) {
			if ((cb = cs[idx2]) != null) {
				// Skylight is stored two nibbles per byte, so the nibble offset within the section
				// is halved. For index 70: start is 17920, the section is 4 and the nibble offset
				// is 1536, so bytes 768 to 2047 become full light.
				Arrays.fill(cb.m_76().m_10103(), (start & 4095) >>> 1, 2048, (byte) -1);
			} else if (!ThreadLocalHolder4.$assertionsOff) {
				throw new AssertionError();
			}

			idx2++;
		}

		while (idx2 < cs.length) {
			if ((cb = cs[idx2]) != null) {
				Arrays.fill(cb.m_76().m_10103(), (byte) -1);
			}

			idx2++;
		}

		propagateLight(lights, chunk, true);
	}

	private static DirtyBlockSet getLightBuffer(c_1601 chunk) {
		DirtyBlockSet dirty;
		if ((dirty = chunk.FCdp) == null) {
			dirty = new DirtyBlockSet((byte) 0);
			chunk.FCdp = dirty;
		}

		return dirty;
	}

	// Insertion sort of the first size values, compared as unsigned.
	private static void sortShorts(short[] as, int size) {
		int i, value, loc;

		for (i = 1; i < size; ++i) {
			value = as[i] & 0xFFFF;

			// Values are compared as unsigned 16-bit, and equal values keep their order.
			for (loc = i - 1; loc >= 0 && (as[loc] & 0xFFFF) > value; --loc) {
				as[loc + 1] = (short) (as[loc] & 0xFFFF);
			}

			as[loc + 1] = (short) value;
		}
	}

	public static int countChunks(ChunkRepository repo) {
		return BytecodeUtil.size(repo.loadedChunks);
	}

	// Returns the first sector in the upper 24 bits and the sector count in the lower 8.
	private static int allocateId(RegionFile region, int off) {
		int sec = BytecodeUtil.ceilDiv(off, 4096);

		if (!RegionFile.$assertionsOff && sec > 255) {
			throw new AssertionError();
		}

		synchronized (region) {
			off = BytecodeUtil.allocateSectors(region, sec, true);
		}

		if (!RegionFile.$assertionsOff && off > 16777215) {
			throw new AssertionError();
		}

		// Sectors are 4096 bytes and the count must fit in 8 bits, the first sector in 24. For
		// 10000 bytes starting at sector 5 the result is (5 << 8) | 3 = 1283.
		return (off << 8) | sec;
	}

	public static void updateLight(c_1601 chunk, int x, int y, int z) {
		if (y - 1 >= chunk.m_8617(x, z)) {
			y -= 1;
		}

		updateLightAt(chunk, x, y, z, false);
	}

	private static int packPosition(int x, int dist, int z) {
		// x and z keep 7 bits each and dist starts at bit 14. x = 3, z = 5, dist = 2 gives 33411.
		return (x & 127) | ((z & 127) << 7) | (dist << 14);
	}

	private static int packIndex(int x, int z) {
		// Result is 0..1023. (33, -1) gives 1 | 31 << 5 = 993.
		return (x & 31) | ((z & 31) << 5);
	}

	private static int sumPackedValues(ScratchBuffers2 buffers) {
		long[] ls;
		int len;

		ls = buffers.values;
		len = buffers.size;

		int sum = 0;

		for (int i = 0; i < len; ++i) {
			long val = ls[i];
			// The low 6 bits give a repeat count of 0 to 63.
			int times = (int) (val & 0x3f);

			sum += packedLength(val) * times;
		}

		return sum;
	}

	private static boolean isNotDirty(c_1601 chunk) {
		if (!chunk.f_11570) {
			return true;
		}

		return false;
	}

	private static void sendMessage(c_332 player, String message) {
		player.m_464(new c_2239(message));
	}

	public static void updateLightAt(c_1601 chunk, int x, int y, int z, boolean sky) {
		if (sky && chunk.m_4()) {
			updateSkyLight(chunk, y);
		}

		scheduleLightUpdate(chunk,
				x = (chunk.f_9109 << 4) | x, y, z = (chunk.f_11132 << 4) | z,
				3);
	}

	public static void updateTrackedChunks(c_2593 lvl) {
		ChunkRepository repo = lvl.FCi;
		c_1601 chunk;

		long time;
		Iterator<c_1601> it;

		time = lvl.m_7743();

		for (it = BytecodeUtil.values(repo.loadedChunks).iterator(); it.hasNext();) {
			if ((chunk = (c_1601) it.next()).m_6746(true)) {
				try {
					saveChunk(repo, chunk);
					chunk.m_9060(time);
					chunk.m_608(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			c_1601 chunk2;
			ChunkRepository repo2;

			// unload chunks nothing refers to any more
			if (((chunk2 = chunk).FCmt == 0 && chunk2.FCbt == 0 && ((repo2 = repo).chunkFilter == null || repo2.chunkFilter.m_9363(chunk2.f_9109, chunk2.f_11132)))) {
				if (!ChunkUnloading.$assertionsOff && repo.savingChunks.contains(chunk)) {
					throw new AssertionError();
				}

				repo.activeChunks.remove(chunk);
				it.remove();
				chunk.m_1889();
			}
		}
	}

	private static void incrementRefs(RegionFile region) {
		int i1 = RegionFile.refCountUpdater.getAndIncrement(region);

		if (!RegionFile.$assertionsOff && i1 < 0) {
			throw new AssertionError();
		}
	}

	public static Comparable[] getComparables(c_1810 st) {
		Comparable[] comparables;

		if ((comparables = (Comparable[]) SortingRegistry.cache.get(st)) != null) {
			return comparables;
		} else {
			return computeComparables(st);
		}
	}
}
