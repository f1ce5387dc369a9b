package miteren;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.AsynchronousFileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Future;

import net.minecraft.server.MinecraftServer;
import unnamed.c_1184;
import unnamed.c_1218;
import unnamed.c_150;
import unnamed.c_1601;
import unnamed.c_1652;
import unnamed.c_1810;
import unnamed.c_1996;
import unnamed.c_2224;
import unnamed.c_2235;
import unnamed.c_2239;
import unnamed.c_2571;
import unnamed.c_2593;
import unnamed.c_2941;
import unnamed.c_3178;
import unnamed.c_332;
import unnamed.c_619;
import unnamed.c_641;
import unnamed.c_648;
import unnamed.c_680;
import unnamed.c_886;

public final class PacketUtil extends c_1184
{

	private short emptyPair = (short) getStateId(Air.STATE);

	private long[] blockData;
	private short[] palette;

	private short paletteBits;

	private static void updateChunkLighting(c_1601 chunk) {
		if (chunk.FCs != null) {
			return;
		}
		int chunkX = chunk.f_9109;
		int chunkZ = chunk.f_11132;
		for (c_332 e: (List<c_332>) chunk.m_8389().f_5617) {
			if (e.getClass() == c_3178.class) {
				c_3178 player = (c_3178) (Object) e;
				int keepLoaded  = player.FCv;
				boolean keepUnloaded  = player.FCc;
				// Flooring before the shift keeps negative positions correct: -0.5 floors to -1,
				// which is chunk -1.
				int chunkX1  = RemapHelper.floor(player.f_808) >> 4;
				int chunkZ1 = RemapHelper.floor(player.f_2820) >> 4;
				if (isInRange(Math.abs(chunkX1 - chunkX), Math.abs(chunkZ1 - chunkZ), keepLoaded, keepUnloaded)) {
					LongRing queue = getOrCreateStorage(player);
					long chunkPos = packLongs(chunkX, chunkZ);
					// The contains check queues each entry only once per player.
					if (!RemapHelper.contains(queue, chunkPos | 0xffffL)) {
						RemapHelper.add(queue, chunkPos | 0xffffL);
					}
				}
			}
		}
	}

	// previous slot in a ring of 1024 entries
	public static int wrapIndex(int index) {
		// '+' binds tighter than '&', so the mask wraps the whole sum: 0 gives 1023, 5 gives 4.
		return index + 1024 - 1 & 0x3ff;
	}

	private static long[] readPackedBlocks(DataInput input, c_1601 chunk, boolean flag) {
		long[] result = null;
		int count;
		if ((count = input.readInt()) > 0) {
			result = new long[count];
			int offset = 0;
			while (input.isCompressed()) {
				c_2224 biome = null;
				int biomeId = 0;
				int x = 0;
				int y = 0;
				int z = 0;
				int time = 0;
				int priority = 0;
				input.compact();
				while (input.isCompressed()) {
					switch (input.getName()) {
						case "i": {
							// The id arrives either as a registry name or as a number. Both
							// branches set biome and biomeId.
							if (input.getTag() == NbtTagType.STRING) {
								biome = (c_2224) c_2224.f_5613.m_842(new c_1218(input.readString()));
								biomeId = c_2224.f_5613.m_1077(biome);
							} else {
								biomeId = input.size();
								biome = (c_2224) c_2224.f_5613.m_2713(biomeId);
							}
							break;
						}
						case "x": {
							x = input.size();
							break;
						}
						case "y": {
							y = input.size();
							break;
						}
						case "z": {
							z = input.size();
							break;
						}
						case "t": {
							time = input.size();
							break;
						}
						case "p": {
							priority = input.size();
							break;
						}
						default:
							input.reset();
							break;
					}
				}
				input.flush();
				// Skips entries with a negative or unresolved id, air, y outside 0 to 255, or
				// coordinates in another chunk. When flag is set it also skips entries whose block
				// at that position differs.
				if (biomeId < 0 || biome == null || biome == Air.BLOCK || (y < 0 || y >= 256) || x >> 4 != chunk.f_9109 || z >> 4 != chunk.f_11132 || flag && chunk.m_7562(x, y, z).m_2321() != biome) {
					continue;
				}
				// The id field spans bits 32 to 47, so any bits above 0xFFFF would be dropped by
				// the mask.
				assert biomeId <= 0xFFFF;
				// local x, z, y and id in the high bits; priority and time in the low bits
				result[offset++] = ((long) (x & 15) << 60) | ((long) (z & 15) << 56) | ((long) (y & 255) << 48) | ((long) (biomeId & 0xFFFF) << 32) | RemapHelper.clamp(priority, Byte.MIN_VALUE, Byte.MAX_VALUE) & 0xffL
					| RemapHelper.clamp(time, 0, 16777215);
			}
			// When nothing was kept, callers get null rather than an empty array. A partly filled
			// array is trimmed to the kept count.
			if (offset == 0) {
				result = null;
			} else if (offset != result.length) {
				result = Arrays.copyOf(result, offset);
			}
		}
		// Runs even when the count is zero or negative.
		input.finish();
		return result;
	}

	public static void handleFailure(Throwable throwable) {
		trimStackTrace(throwable);
	}

	private static void applyLightLevels(LongBitSet[] sources, c_1601 chunk, boolean flag) {
		c_680[] sections = chunk.m_8438();
		// Levels run from 15 down to 1, reading sources[level - 1]; level 0 is never written. pos
		// >>> 12 selects the section and the low 12 bits select the entry.
		for (int level = 15; level > 0; level--) {
			LongBitSet queue = sources[level - 1];
			for (int pos = -1; (pos = RemapHelper.nextSetBit(queue, pos + 1)) >= 0; ) {
				int j = pos >>> 12;
				c_680 storage = sections[j];
				// A missing section is created first, so no set position is dropped.
				if (storage == null) {
					storage = createSection(chunk, j, false);
				}
				if (flag) {
					storage.m_76().m_5131(pos & 0xFFF, level);
				} else {
					storage.m_10059().m_5131(pos & 0xFFF, level);
				}
			}
		}
	}

	private static void updateBlockLight(c_1601 chunk, int x, int y, int z) {
		int maxY = chunk.m_8617(x & 15, z & 15);
		// Acts only when y is at least maxY - 1.
		if (y >= maxY - 1) {
			c_619 cache = ((ThreadLocalState) Buffers.threadLocal.get()).scratch;
			c_1652 state = chunk.m_7562(x, y, z);
			int light = (state == Air.STATE ? 0 : BlockRules.lightRules.getOpacity(state, chunk.m_8389(), cache.m_1103(x, y, z)));
			chunk.m_8389();
			updateHeightMapColumn(chunk, x, y, z, maxY, light, cache);
		}
	}

	public static Queue getPendingQueue(RingQueue ring) {
		return ring.overflowA;
	}

	private static void scheduleBlockTick(c_641 level, c_150 pos, c_2224 legacyBlockId, int block, int delay) {
		PendingQueue ticks = getSection(level, pos);
		int posKey = packPosition(pos.m_8239(), pos.m_8239(), pos.m_7876());
		c_886 prevTick;
		// Keeps one pending tick per position. If the block is the same, the old entry stays. If
		// it differs, the old entry is removed from pending before being replaced, so the map and
		// the queue stay in step.
		if ((prevTick = (c_886) RemapHelper.intMapGet(ticks.buffer, posKey)) != null) {
			if (prevTick.m_8772() == legacyBlockId) {
				return;
			}
			ticks.pending.remove(prevTick);
		}
		c_886 newTick = new c_886(pos, legacyBlockId);
		newTick.m_2728(level.m_7743() + block);
		newTick.m_4050(delay);
		RemapHelper.intMapPut(ticks.buffer, posKey, newTick);
		ticks.pending.add(newTick);
	}

	private static c_1601 loadChunkBlocking(ChunkStore provider, int x, int z) {
		long chunkPos = packCoords(x, z);
		// Precondition: the chunk is not yet in pendingLoads.
		assert !RemapHelper.containsKey(provider.pendingLoads, chunkPos);
		c_1601 result;
		synchronized (provider.pendingLights) {
			result = (c_1601) RemapHelper.mapGet(provider.pendingLights, chunkPos);
		}
		if (result != null) {
			finishChunkLoad(provider, result);
			return result;
		}
		Future future;
		// A load already in flight is awaited rather than started a second time.
		if ((future = (Future) RemapHelper.getFuture(provider.pendingWrites, chunkPos)) != null) {
			try {
				result = (c_1601) future.get();
			} catch (Exception e) {
				// Checked failures from the future are wrapped as unchecked.
				throw new RuntimeException(e);
			}
		} else {
			try {
				result = (c_1601) loadChunkAsync(provider, x, z, true, true).get();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		assert result != null && result == RemapHelper.mapGet(provider.pendingLoads, chunkPos);
		return result;
	}

	private static AsynchronousFileChannel getFileChannel(RegionFile file) {
		AsynchronousFileChannel channel = file.channel;
		assert channel != null;
		return channel;
	}

	public static String[] getStringTable() {
		return LazyState.names;
	}

	private static long packBounds(int minX, int minZ, int maxX, int maxZ) {
		// Passes sizes, not corners: (2, 3, 5, 7) becomes (2, 3, 3, 4).
		return packChunkKey(minX, minZ, maxX - minX, maxZ - minZ);
	}

	private static c_1601 loadChunkFromProvider(ChunkStore provider, int x, int z) {
		try {
			c_1601 result = provider.options.m_8392(x, z);
			assert result != null;
			return result;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	// compares the light on both sides of a chunk border and propagates where it differs by 2 or more
	private static void propagateAcrossBorder(c_648 view, c_1601 chunk, c_1601 neighbor, int i, boolean flag, int fromY, int toY, c_619 unsafeData, BlockWriter queue) {
		int startY = fromY >>> 4;
		// i is 0 or 15, the x of the border column. Two entries share a byte, with even x in the
		// low nibble. For i = 0 this side reads byte offset 0, low nibble, and the neighbour reads
		// byte pos + 7, high nibble (x = 15). For i = 15 it is offset 7, high nibble, and pos - 7,
		// low nibble.
		int borderOfs = i >>> 1;
		int ofs = (i & 1) << 2;
		int ofs1 = 4 - ofs;
		int ofs2 = 7 - 2 * borderOfs;
		int ofs3 = i * -2 + 15;
		int[] hmap;
		int[] hmap1;
		if (flag) {
			hmap = chunk.m_4173();
			hmap1 = neighbor.m_4173();
		} else {
			hmap1 = null;
			hmap = null;
		}
		for (int index = startY; index < toY; index++) {
			c_680 section = chunk.m_8438()[index];
			c_680 section1 = neighbor.m_8438()[index];
			// The sky pass also visits sections missing on both sides, because their light still
			// follows from the height maps.
			if (flag || section != null || section1 != null) {
				byte[] blocks;
				byte[] blocks1;
				if (flag) {
					blocks = section != null ? section.m_76().m_10103() : null;
					blocks1 = section1 != null ? section1.m_76().m_10103() : null;
				} else {
					blocks = section != null ? section.m_10059().m_10103() : null;
					blocks1 = section1 != null ? section1.m_10059().m_10103() : null;
				}
				// Each y layer is 128 bytes and each z row is 8 bytes. Stepping by 8 keeps x fixed
				// and visits 16 z per layer. The first section starts at layer fromY & 15.
				for (int pos = borderOfs + (index == startY ? 0 | (fromY & 15) << 7 : 0); pos < 2048; pos += 8) {
					int light;
					if (blocks != null) {
						light = blocks[pos] >>> ofs & 15;
					} else if (flag && hmap[(pos << 1) & 255 | i & 1] <= (index << 4 | pos >>> 7)) {
						light = 15;
					} else {
						light = 0;
					}
					int pos1 = pos + ofs2;
					int light1;
					if (blocks1 != null) {
						light1 = blocks1[pos1] >>> ofs1 & 15;
					} else if (flag && hmap1[(pos1 << 1) & 255 | ~i & 1] <= (index << 4 | pos1 >>> 7)) {
						light1 = 15;
					} else {
						light1 = 0;
					}
					// Neighbours differing by at most 1 are already consistent, so nothing is
					// propagated.
					if (Math.abs(light - light1) < 2) {
						continue;
					}
					// pos2 is the block index on this side; adding ofs3 (+15 or -15) gives the
					// index of the touching column in the neighbour.
					int pos2 = pos << 1 | i & 1;
					int index1 = pos2 + ofs3;
					propagateLight(view, chunk, neighbor, flag, index, pos2, index1, light, light1, unsafeData, queue);
				}
			}
		}
	}

	private static void writeVarInt(int value, ByteBuf buffer) {
		// Writes seven bits per byte, low bits first, with the high bit set on every byte but the
		// last: 300 becomes 0xAC 0x02. Negative values are rejected instead of encoded.
		if (value < 0) {
			throw new IllegalArgumentException();
		}
		while (true) {
			if ((value & -128) != 0) {
				buffer.writeByte((byte) (value | 128));
				value >>>= 7;
			} else {
				break;
			}
		}
		buffer.writeByte((byte) value);
	}

	public static boolean isTickable(c_1601 chunk) {
		return chunk.m_5231() && chunk.m_4() && isNotDirty(chunk);
	}

	// uses the ring buffer while it has room and nothing is waiting in the overflow queue
	public static void offerToQueue(RingQueue ring, Object o) {
		int next;
		// While the overflow queue holds anything, new items go behind it so order is kept. next
		// == midHead means the ring is full, so it holds at most 1023 items.
		if (ring.overflowC.isEmpty() && (next = ring.primaryHead + 1 & 0x3ff) != ring.midHead) {
			ring.midBuffer[ring.primaryHead] = o;
			ring.primaryHead = next;
			return;
		}
		ring.overflowC.add(o);
	}

	private static String extractUrl(Template template) {
		assert template.owner.toLowerCase(Locale.ENGLISH).equals("url");
		String result;
		// Uses name first, then constant, then the first argument's constant.
		if ((result = template.name == null ? template.constant : template.name) == null && !(template.arguments == null || template.arguments.isEmpty())) {
			Template argument;
			if ((argument = (Template) template.arguments.iterator().next()).constant != null) {
				result = argument.constant;
			}
		}
		try {
			if (result != null) {
				if (new URI(result).getScheme() == null) {
					result = "http://" + result;
				}
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static c_1601 requestChunk(ChunkStore provider, int x, int z, boolean on_spawn) {
		long i = packCoords(x, z);
		c_1601 result;
		if ((result = (c_1601) RemapHelper.mapGet(provider.pendingLoads, i)) != null) {
			return result;
		}
		// Starts at most one load per position. Until the chunk appears in pendingLoads the caller
		// gets null and must ask again.
		if (!RemapHelper.containsKey(provider.pendingWrites, i)) {
			Future future = loadChunkAsync(provider, x, z, false, on_spawn);
			RemapHelper.mapPut(provider.pendingWrites, i, future);
		}
		return null;
	}

	public static void runLater(Runnable run, int delay) {
		RingQueue queue = TaskScheduler.taskQueue;
		queue.schedule(run, delay);
	}

	public static c_1996[] getEntries(FilteredCollection collection) {
		return collection.elements;
	}

	public static void checkSurroundingChunks(c_1601 chunk) {
		if (!chunk.m_4()) {
			return;
		}
		int chunkX = chunk.f_9109;
		int chunkZ = chunk.f_11132;
		c_1601 c3;
		c_1601 c4;
		c_2593 world;
		c_2235 provider = (world = chunk.m_8389()).m_4298();
		// Proceeds only when all four diagonal neighbours are present and pass m_4.
		if ((c3 = provider.m_7424(chunkX - 1, chunkZ - 1)) != null && c3.m_4()) {
			c_1601 c5;
			if ((c4 = provider.m_7424(chunkX + 1, chunkZ + 1)) != null && c4.m_4()) {
				c_1601 c6;
				if ((c5 = provider.m_7424(chunkX - 1, chunkZ + 1)) != null && c5.m_4()) {
					if ((c6 = provider.m_7424(chunkX + 1, chunkZ - 1)) != null && c6.m_4()) {
						propagateFromNeighbors(chunk);
						chunk.f_11570 = false;
						if (world.f_5182) {
							// For chunkX = 0 the x range is -14 to 30, two blocks inside the outer
							// edges of the 3 by 3 chunk area. The height is 16 per section.
							world.m_4390((chunkX - 1 << 4) + 2, 0, (chunkZ - 1 << 4) + 2, (chunkX + 2 << 4) - 2, chunk.m_8438().length << 4, (chunkZ + 2 << 4) - 2);
						} else {
							chunk.m_608(true);
							updateChunkLighting(chunk);
						}
					}
				}
			}
		}
	}

	private static int propagateFromNeighbors(c_1601 chunk) {
		ThreadSafeBuffer buffers = (ThreadSafeBuffer) LightBuffers.local.get();
		ChunkCache view = createLightContext(chunk);
		c_619 cache = buffers.cache;
		BlockWriter writer = buffers.buffer;
		int maxY = getSectionCount(chunk);
		int facing = 0;
		for (int i = 0; i < 4; i++) {
			if ((0xf & (1 << i)) == 0) {
				continue;
			}
			// Even i looks at the -1 side and odd i at the +1 side; i & 2 picks z over x. The
			// border passed on is 0 for the -1 side and 15 for the +1 side.
			int ofs = -1 + 2 * (i & 1);
			if ((i & 2) == 0) {
				c_1601 neighbor;
				if (!(neighbor = getOrLoadChunk(view, chunk.f_9109 + ofs, chunk.f_11132)).m_4()) {
					continue;
				}
				propagateAcrossBorder(view, chunk, neighbor, (i & 1) * 15, false, 0, Math.max(maxY, getSectionCount(neighbor)), cache, writer);
			} else {
				c_1601 neighbor;
				if (!(neighbor = getOrLoadChunk(view, chunk.f_9109, chunk.f_11132 + ofs)).m_4()) {
					continue;
				}
				propagateLightEdge(view, chunk, neighbor, (i & 1) * 15, false, 0, Math.max(maxY, getSectionCount(neighbor)), cache, writer);
			}
			// The returned mask has a bit only for sides whose neighbour passed m_4 in the first
			// pass.
			facing |= (1 << i);
		}
		// The writer is flushed once after all four sides, then cleared so the thread-local writer
		// starts empty next time.
		if (!RemapHelper.isEmpty(writer)) {
			flushLightQueue(writer, view, chunk, false, cache);
			RemapHelper.clear(writer);
		}
		if (chunk.m_8389().f_9711.m_10131()) {
			maxY = getSectionCount(chunk);
			int minY = getMinHeight(chunk);
			for (int i = 0; i < 4; i++) {
				if ((0xf & (1 << i)) == 0) {
					continue;
				}
				int ofs = -1 + 2 * (i & 1);
				if ((i & 2) == 0) {
					c_1601 neighbor;
					if ((neighbor = getOrLoadChunk(view, chunk.f_9109 + ofs, chunk.f_11132)).m_4()) {
						// The sky pass covers the union of both chunks' y ranges.
						propagateAcrossBorder(view, chunk, neighbor, (i & 1) * 15, true, Math.min(minY, getMinHeight(neighbor)), Math.max(maxY, getSectionCount(neighbor)), cache, writer);
					}
				} else {
					c_1601 neighbor;
					if ((neighbor = getOrLoadChunk(view, chunk.f_9109, chunk.f_11132 + ofs)).m_4()) {
						propagateLightEdge(view, chunk, neighbor, (i & 1) * 15, true, Math.min(minY, getMinHeight(neighbor)), Math.max(maxY, getSectionCount(neighbor)), cache, writer);
					}
				}
			}
			if (!RemapHelper.isEmpty(writer)) {
				flushLightQueue(writer, view, chunk, true, cache);
				RemapHelper.clear(writer);
			}
		}
		return facing;
	}

	public static int getActiveCount() {
		return TaskScheduler.workers.size();
	}

	private static int indexOf(c_1810 value, Object o, c_1810[] states) {
		for (int index = 0; index < states.length; index++) {
			// Tries identity first, then equals; if nothing matches it throws.
			if (states[index] == value
				|| states[index].equals(value)) {
				return index;
			}
		}
		throw new IllegalArgumentException(describeMissingProperty(value, o));
	}

	public static void popContext(ContextBuffer buffer, byte ns) {
		try {
			int length = buffer.index;
			// The byte at index holds the stack slot shifted left by one, with the namespace in
			// bit 0. A pending tag or a different namespace is rejected.
			byte first = buffer.bytes[length];
			if (buffer.tag != null || (first & 1) != ns) {
				throw new IOException("invalid context");
			}
			int length1;
			buffer.stack[length1 = first >>> 1] = null;
			buffer.stack[length1 + 1] = null;
			buffer.index = length - 1;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static ThreadBoundExecutor getServerData(MinecraftServer server) {
		return server.FCe;
	}

	private static c_1601 getChunkAt(ChunkCache view, int blockX, int blockZ) {
		return getOrLoadChunk(view, blockX >> 4, blockZ >> 4);
	}

	public static void sendString(c_2941 source, String s) {
		source.m_464(new c_2239(s));
	}

	public static Path getRegionFile(Path location, int chunkX, int chunkZ) {
		// chunkX = -1, chunkZ = 2 gives r.-1.2.mca.
		return location.resolve(String.format("r.%d.%d.mca", chunkX, chunkZ));
	}

	public static c_2571 createPluginMessage() {
		c_2571 buffer = new c_2571(Unpooled.buffer());
		buffer.writeBytes("miteren:main".getBytes(StandardCharsets.UTF_8));
		return buffer;
	}

	public static c_1601 getChunk(ChunkStore provider, int x, int z) {
		c_1601 result;
		if ((result = getLoadedChunk(provider, x, z)) != null) {
			return result;
		}
		return loadChunkBlocking(provider, x, z);
	}

	private static int minOf(int[] values) {
		// An empty array yields Integer.MAX_VALUE.
		int minimum = Integer.MAX_VALUE;
		for (int element : values) {
			int candidate;
			if ((candidate = element) < minimum) {
				minimum = candidate;
			}
		}
		return minimum;
	}

	// throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		// T is inferred as an unchecked type at the call site, so a checked exception passes
		// through unchanged. The return type lets callers write throw rethrow(t).
		throw (T) t;
	}

}
