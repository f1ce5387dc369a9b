/*
 * Static helpers for a chunk-based world engine, sharing no state of their own beyond the maps,
 * queues and sets held by the objects passed in. saveChunk registers a chunk in the store's
 * pendingSaves and pendingLights maps, isStillPending reads pendingLights under the same lock, and
 * processUnloads keeps a chunk queued while that read says its save is unfinished. Light code
 * packs position and level into ints: clearColumnLight and enqueueLight fill an IntDeque that
 * propagateLight drains. runQueuedTasks and removeTask both lock the ThreadBoundExecutor, and the
 * remaining methods cover entity collision lookup, spiral offset tables, stack trace trimming,
 * version-check logging and network handshake bytes.
 */
package miteren;

import static miteren.Clock.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.minecraft.server.MinecraftServer;
import unnamed.c_1184;
import unnamed.c_150;
import unnamed.c_1601;
import unnamed.c_1642;
import unnamed.c_1652;
import unnamed.c_1810;
import unnamed.c_1816;
import unnamed.c_1996;
import unnamed.c_2224;
import unnamed.c_2350;
import unnamed.c_2456;
import unnamed.c_2571;
import unnamed.c_2593;
import unnamed.c_2801;
import unnamed.c_3031;
import unnamed.c_314;
import unnamed.c_3178;
import unnamed.c_332;
import unnamed.c_369;
import unnamed.c_619;
import unnamed.c_641;
import unnamed.c_648;
import unnamed.c_680;
import unnamed.c_825;
import unnamed.c_851;
import unnamed.c_89;

public final class CompactStateStorage extends c_1184
{
	private short airId = (short)Clock.getOpacity(ResourceHolder.fallbackResource);
	private long[] data;
	private short[] ids;
	private short idCount;

	/**
	 * Drops the first offset frames and, unless stripping is disabled, the first frame at or after
	 * offset whose "class.method" equals Settings.primary, plus the frame before it when that
	 * frame's name starts with Settings.secondary. Example: length 10, offset 2, match at i = 5
	 * with no secondary frame: copy length 7, end = 3, so frames 2..4 and then 6..9 are kept.
	 */
	static StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace, int offset)
	{
		// A null array, or one shorter than offset, comes back untouched rather than trimmed.
		if(stackTrace == null || stackTrace.length < offset)
		{
			return stackTrace;
		}

		if(!Settings.noStackTraceStripping)
		{
			String lastClass = null;

			for(int i = offset; i < stackTrace.length; i++)
			{
				String actualClass;

				if(Settings.primary.equals((actualClass = stackTrace[i].getClassName() + '.' + stackTrace[i].getMethodName())))
				{
					final boolean alternativeLangPack = lastClass != null && lastClass.startsWith(Settings.secondary);

					final StackTraceElement[] copy = new StackTraceElement[stackTrace.length - (alternativeLangPack ? 2 : 1) - offset];

					// With the secondary frame, end shrinks by one so the frame before the match
					// is skipped as well; for the example above, frames 2..3 and 6..9 are kept,
					// six in all.
					int end = i - (alternativeLangPack ? 1 : 0) - offset;

					System.arraycopy(stackTrace, offset, copy, 0, end);
					System.arraycopy(stackTrace, i + 1, copy, end, stackTrace.length - i - 1);

					return copy;
				}

				lastClass = actualClass;
			}
		}

		// Reached when no frame matched or stripping is off; only the offset is removed.
		if(offset > 0)
		{
			StackTraceElement[] copy = new StackTraceElement[stackTrace.length - offset];
			System.arraycopy(stackTrace, offset, copy, 0, stackTrace.length - offset);
			stackTrace = copy;
		}

		return stackTrace;
	}

	/**
	 * Serialises the chunk, wraps it with a DataVersion and a "Level" tag, hands it to the
	 * backend, then registers one ChunkRequest per packed position before requestChunk runs. The
	 * returned request is the Future that later callers for the same chunk wait on.
	 */
	static Future saveChunk(final ChunkRepository store, final c_1601 chunk)
	{
		final int chunkX = chunk.f_9109;
		final int chunkZ = chunk.f_11132;

		final c_1642 nbt = new c_1642();
		((c_2801)(Object)store.chunkLoader).m_92(chunk, store.world, nbt);

		final c_1642 combined = new c_1642();

		combined.m_7285("DataVersion", 1343);
		combined.m_7570("Level", nbt);

		Services.backend.renderBlock(chunk, combined);

		final ChunkRequest request = new ChunkRequest(store, chunkX, chunkZ, (byte)2, true);
		final long key = packChunkPos(chunkX, chunkZ);

		Future other;
		do
		{
			// Both maps change under this lock, so isStillPending, which takes the same lock, sees
			// the chunk as pending from the moment the request is registered.
			synchronized(store.pendingLights)
			{
				other = (Future)BytecodeUtil.putIfAbsent(store.pendingSaves, key, request);

				if(other == null)
				{
					BytecodeUtil.put(store.pendingLights, key, chunk);
					break;
				}
			}

			// An earlier save for this chunk is awaited outside the lock so it can finish; the
			// loop then retries because another thread may register first. An interrupt or failure
			// of that save is rethrown as RuntimeException.
			try
			{
				other.get();
			}
			catch(InterruptedException | ExecutionException e)
			{
				throw new RuntimeException(e);
			}
		}
		while(true);

		requestChunk(request, combined, false);

		return request;
	}

	/**
	 * Keeps a chunk if its FCs list is non-empty, or if any entity whose class is exactly c_3178
	 * stands within its own FCv radius, using the FCc flag for the shape. Block coordinates become
	 * chunk coordinates by flooring and shifting right by 4, so x = -0.5 gives chunk -1.
	 */
	public static boolean shouldKeepLoaded(final c_641 level, final int cx, final int cz)
	{
		final c_1601 chunk = getChunkAt(((ChunkRepository) ((c_2593)level).FCi), cx, cz);

		if(chunk != null)
		{
			final List list = chunk.FCs;

			if(list != null && !list.isEmpty())
			{
				return true;
			}
		}

		for(final c_332 entity : (List<c_332>)(List)level.f_5617)
		{
			if(((Object)entity).getClass() == c_3178.class)
			{
				final c_3178 player = (c_3178)(Object)entity;

				final int viewRadius = player.FCv;
				final boolean circular = player.FCc;

				final int px = RemapHelper.floor(player.f_808) >> 4;
				final int pz = RemapHelper.floor(player.f_2820) >> 4;

				final int dx = Math.abs(px - cx);
				final int dz = Math.abs(pz - cz);

				if(isInRange(dx, dz, viewRadius, circular))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Builds "name=value" pairs joined by commas in the map's iteration order; an empty map gives
	 * an empty builder, which is returned as is rather than as a String.
	 */
	public static CharSequence formatProperties(final Map states)
	{
		final StringBuilder builder = new StringBuilder(64);

		for(final Map.Entry state : (Set<Map.Entry>)states.entrySet())
		{
			if(builder.length() > 0)
			{
				builder.append(',');
			}

			builder.append(((c_1810)state.getKey()).m_501());
			builder.append('=');
			builder.append(((c_1810)state.getKey()).m_1401((Comparable)state.getValue()));
		}

		return builder;
	}

	private static boolean isChunkTracked(final ChunkRepository store, final int chunkX, final int chunkZ)
	{
		return isChunkLoaded(store, chunkX, chunkZ);
	}

	/**
	 * Any mode besides UP_TO_DATE and OUTDATED is logged as an error with mode - 1 as its number;
	 * the entries, if present, are logged afterwards in every case.
	 */
	public static void logVersionCheck(final LazyState config)
	{
		if(config.mode == ResponseCode.UP_TO_DATE)
		{
			BytecodeUtil.logInfo(LogCategories.updateCheck, "You are using the latest suitable version.");
		}
		else if(config.mode == ResponseCode.OUTDATED)
		{
			BytecodeUtil.logWarn(LogCategories.updateCheck, "Your Miteren version is outdated.");
		}
		else
		{
			BytecodeUtil.logError(LogCategories.updateCheck, "The version check failed, error %d.", new Object[] {Integer.valueOf(config.mode - 1)});
		}

		if(config.entries != null)
		{
			for(c_314 comp : (List<c_314>)config.entries)
			{
				BytecodeUtil.logInfo(LogCategories.updateCheck, "%s", comp.m_3737());
			}
		}
	}

	/**
	 * Only tracked chunks are considered; a chunk inside the square of radius around any source in
	 * store.sources stays loaded, otherwise it is queued for unload.
	 */
	private static void checkUnload(final ChunkRepository store, int cx, int cz)
	{
		if(!isChunkTracked(store, cx, cz))
		{
			return;
		}

		for(final PendingSlot light : (Set<PendingSlot>)store.sources)
		{
			if(isInRange(Math.abs(cx - light.centerX), Math.abs(cz - light.centerZ), light.radius, false))
			{
				return;
			}
		}

		queueUnload(store, cx, cz);
	}

	/**
	 * Absent chunks are skipped, so unloadQueue only ever receives chunks getChunkAt still
	 * returns.
	 */
	private static void queueUnload(final ChunkRepository store, final int cx, final int cz)
	{
		final c_1601 chunk;

		if((chunk = getChunkAt(store, cx, cz)) != null)
		{
			store.unloadQueue.add(chunk);
		}
	}

	// A chunk whose save (saveChunk) has not finished yet.
	private static boolean isStillPending(final c_1601 chunk)
	{
		final ChunkRepository store = getChunkRepository(chunk.m_8389());

		synchronized(store.pendingLights)
		{
			return BytecodeUtil.containsKey(store.pendingLights, packChunkPos(chunk.f_9109, chunk.f_11132));
		}
	}

	public static int getCount(final PrioritizedBlockingQueue queue)
	{
		return queue.secondaryHead;
	}

	/**
	 * The reader's stack holds the current list at index top and its next Integer index at top +
	 * 1. Each call yields the next element and stores index + 1; at depth 0 or past the end, tag
	 * becomes null. Example: a list of size 3 with stored index 2 yields element 2, stores 3, and
	 * the following call sets tag to null.
	 */
	public static void advance(final TagReader iterator)
	{
		final int top = index(iterator);

		if(depth(iterator) != 0)
		{
			final c_2350 list = (c_2350)iterator.stack[top];
			final int index;

			if((index = (Integer)iterator.stack[top + 1]) < list.m_9055())
			{
				iterator.tag = list.m_9440(index);
				iterator.stack[top + 1] = index + 1;

				return;
			}
		}

		iterator.tag = null;
	}

	/**
	 * State 0 lets the call proceed, 1 marks stopping and 2 stopped; a call made while state is
	 * above 0 returns at once, so workers are interrupted only by the first call.
	 */
	public static void stopWorkers(boolean stopImmediately)
	{
		if(WorkerExecutor.state > 0)
		{
			return;
		}

		WorkerExecutor.state = 1;

		for(final WorkerThread worker : (List<WorkerThread>)WorkerExecutor.workers)
		{
			worker.interrupt();
		}

		if(stopImmediately)
		{
			for(final WorkerThread worker : (List<WorkerThread>)WorkerExecutor.workers)
			{
				// An interrupted join moves on to the next worker, and state is still set to 2
				// afterwards.
				try
				{
					worker.join();
				}
				catch(InterruptedException ignored)
				{
				}
			}
		}

		WorkerExecutor.state = 2;
	}

	/**
	 * Requires endY <= startY and walks y from startY - 1 down to endY inclusive; startY 70 and
	 * endY 64 give six positions, 69 down to 64. Each is queued with level 31 and zeroed with
	 * m_6981, the same setter propagateLight uses for sky light, in sections that exist.
	 */
	static void clearColumnLight(final c_1601 chunk, final int x, int startY, final int z, final int endY, final IntDeque info)
	{
		if(!Clock.assertionsDisabled && endY > startY)
		{
			throw new AssertionError();
		}

		while(--startY >= endY)
		{
			// Local x and z are offset by 16 to fit the 8-bit fields propagateLight adds to its sx
			// and sz. Level 31 decodes there as oldS 15 and oldU 1.
			enqueueLight(info, 16 + (x & 0xF), startY, 16 + (z & 0xF), 31);

			final c_680 section;

			if((section = chunk.m_8438()[startY >>> 4]) != null)
			{
				section.m_6981(x & 0xF, startY & 0xF, z & 0xF, 0);
			}
		}
	}

	/**
	 * getRootPackage cuts this string at its first dot, giving the package prefix "miteren.".
	 */
	public static String getHookReference()
	{
		return EngineBridge.class.getName() + '.' + ClassRegistry2.hookName;
	}

	/**
	 * The map is keyed by 128-block cells, cx in the low 32 bits and cz in the high 32 bits. Max
	 * bounds are exclusive, so minX 100 and maxX 300 scan cells 0 to 2, because 299 >> 7 = 2. No
	 * map or no matches returns null rather than an empty list.
	 */
	public static List collectPendingInArea(final c_641 level, final c_89 area)
	{
		if(!Clock.assertionsDisabled && !SharedList.entries.isEmpty())
		{
			throw new AssertionError();
		}

		final LongHashMap map;

		if((map = (LongHashMap) level.FCrm) == null)
		{
			return null;
		}

		final int minX = area.f_3249;
		final int minZ = area.f_8839;

		final int maxX = area.f_7301;
		final int maxZ = area.f_9768;

		final int endCX = maxX - 1 >> 7;
		final int startCX = minX >> 7;
		final int endCZ = maxZ - 1 >> 7;

		final List list = new ArrayList();

		for(int cz = minZ >> 7; cz <= endCZ; cz++)
		{
			for(int cx = startCX; cx <= endCX; cx++)
			{
				final PendingQueue slot;
				final long key = cx & 0xFFFFFFFFL | (long)cz << 32;

				if((slot = (PendingQueue)BytecodeUtil.get(map, key)) != null && BytecodeUtil.size(slot.buffer) != 0)
				{
					collectInRange(slot.buffer, minX, minZ, maxX, maxZ, list);
				}
			}
		}

		if(list.isEmpty())
		{
			return null;
		}

		return list;
	}

	/**
	 * Removal takes the executor lock, the same lock runQueuedTasks holds while swapping queues;
	 * nothing is done when alreadyExists is false.
	 */
	static void removeTask(final ThreadBoundExecutor executor, final Runnable task, final boolean alreadyExists)
	{
		if(!alreadyExists)
		{
			return;
		}

		synchronized(executor)
		{
			executor.taskSet.remove(task);
		}
	}

	public static List collectPendingInChunk(final c_641 level, final c_1601 chunk)
	{
		if(!Clock.assertionsDisabled && !SharedList.entries.isEmpty())
		{
			throw new AssertionError();
		}

		final LongHashMap map;

		if((map = (LongHashMap) level.FCrm) == null)
		{
			return null;
		}

		final int startX = chunk.f_9109;
		final int startZ = chunk.f_11132;

		final PendingQueue slot;
		final int limit;

		// Chunk coordinates shift by 3 to reach the same 128-block cells that collectPendingInArea
		// uses (8 chunks of 16 blocks).
		if((slot = (PendingQueue)BytecodeUtil.get(map, startX >> 3 & 0xFFFFFFFFL | (long)(startZ >> 3) << 32)) != null && (limit = BytecodeUtil.size(slot.buffer)) != 0)
		{
			// Initial capacity: limit 640 gives max(10, 20) = 20, and limit 4 gives 4.
			final List list = new ArrayList(Math.max(Math.min(limit, 10), limit >>> 5));

			collectInRange(slot.buffer, startX << 4, startZ << 4, (startX << 4) + 16, (startZ << 4) + 16, list);

			if(list.isEmpty())
			{
				return null;
			}

			return list;
		}

		return null;
	}

	// Offsets are packed as (dx << 16 | dz & 0xFFFF) and ordered by distance from the centre.
	static int[] buildSpiralOffsets(final int radius, boolean withCorners)
	{
		final int width = (radius << 1) + 1;

		final int[] result = new int[width * width];

		result[0] = 0;
		int index = 1;

		// Ring i holds every offset at Manhattan distance i: four on the axes and four for each j
		// from 1 to i - 1, 4i in all. Radius 1 yields 0, (-1,0), (1,0), (0,-1), (0,1). Decode dx
		// with >> 16 and dz by casting the low 16 bits to short.
		if(radius > 0)
		{
			int i = 1;

			do
			{
				result[index++] = -i << 16;
				result[index++] = i << 16;

				for(int j = 1; j < i; j++)
				{
					int k = i - j;

					result[index++] = -k << 16 | (-j & 65535);
					result[index++] = k << 16 | (-j & 65535);
					result[index++] = (-k << 16) | j;
					result[index++] = (k << 16) | j;
				}

				result[index++] = -i & 65535;
				result[index++] = i;
			}
			while(++i <= radius);

			final int end = (withCorners ? (int)(1.4142135623730951 * radius + 2.0D) : radius << 1);

			// Continues past distance radius with only j and k of 1..radius, so points stay inside
			// the square; without corners it runs to 2 * radius and fills all (2r+1)^2 slots, so
			// no copy is made. With corners, points are also filtered by ringDistance.
			for( ; i <= end; i++)
			{
				final int start = i - radius - 1;
				final int mid = i - start;

				for(int j = start + 1; j < mid; ++j)
				{
					int k = i - j;

					if(!withCorners || ringDistance(j, k) < radius * radius)
					{
						result[index++] = -k << 16 | (-j & 65535);
						result[index++] = k << 16 | (-j & 65535);
						result[index++] = (-k << 16) | j;
						result[index++] = (k << 16) | j;
					}
				}
			}
		}

		if(index == result.length)
		{
			return result;
		}

		return Arrays.copyOf(result, index);
	}

	public static int getHead(final PrioritizedBlockingQueue queue)
	{
		return queue.midHead;
	}

	// Checks whether one of the zero-separated entries starts with the channel name.
	public static boolean containsChannelName(final ByteBuf buffer)
	{
		int equal = 0;
		int matching = 0;

		// Bytes are compared with "miteren:main", 12 characters. matching only grows while it
		// equals equal, so the name must start the entry; longer entries such as "miteren:mainx"
		// also match.
		for(int i = buffer.readerIndex(), end = i + buffer.readableBytes(); i < end; i++)
		{
			final byte b = buffer.getByte(i);

			if(b != 0)
			{
				// Once a byte differs, equal moves ahead of matching and the entry can no longer
				// match; the check after the loop covers a final entry with no trailing zero.
				if(matching == equal && matching < 12 && (char)b == "miteren:main".charAt(matching))
				{
					matching++;
				}

				equal++;
			}
			else
			{
				if(matching == 12)
				{
					return true;
				}

				matching = 0;
				equal = 0;
			}
		}

		if(matching == 12)
		{
			return true;
		}

		return false;
	}

	/**
	 * Grows positions to at least capacity, doubling when that is larger, then writes every cell
	 * of each box from index 0. Capacity must cover the total area of all boxes. Example: x = 3,
	 * width 2, y = 5, height 2 gives (3,5), (3,6), (4,5), (4,6), each packed as x << 32 | y.
	 */
	static void expandRectangles(final ScratchBuffers2 buffers, final int capacity)
	{
		long[] array;

		if((array = buffers.positions).length < capacity)
		{
			buffers.positions = new long[Math.max(array.length << 1, capacity)];
		}

		final long[] boxes = buffers.boxes;
		final long[] positions = buffers.positions;

		int length = 0;

		for(int index = 0, size = buffers.count; index < size; index++)
		{
			final long rectangle = boxes[index];

			final int y = unpackChunkZ(rectangle);
			int x = (int)(rectangle >> 38);

			final int endY = y + unpackLocalZ(rectangle);
			final int endX = x + (((int)rectangle) & 0x3F);

			while(x < endX)
			{
				final long xMask = (long)x << 32;

				for(int ty = y; ty < endY; ty++)
				{
					positions[length++] = xMask | (ty & 0xFFFFFFFFL);
				}

				++x;
			}
		}
	}

	/**
	 * Chunk lookup failures of any kind are treated as a missing chunk, which makes move 0 and
	 * rain 0.
	 */
	public static c_2456 createChunkInfo(final c_2593 level, final c_150 pos)
	{
		final int cx = pos.m_8239() >> 4;
		final int cz = pos.m_7876() >> 4;

		c_1601 chunk;

		try
		{
			chunk = level.m_4298().m_7424(cx, cz);
		}
		catch(Throwable e)
		{
			chunk = null;
		}

		final long move;
		final float rain;

		if(chunk != null)
		{
			move = chunk.m_7177();
			rain = level.m_2760();
		}
		else
		{
			move = 0L;
			rain = 0.0F;
		}

		return new c_2456(level.m_6056(), level.m_1173(), move, rain);
	}

	/**
	 * Example: brightness 0 returns 1, brightness 7 returns 7, and brightness 15 returns 15 only
	 * when the light level is 0, otherwise 1. The fallback resource always returns 1.
	 */
	static int getOpacity(final c_1652 state, final c_648 cache, final c_619 blocks)
	{
		if(state != ResourceHolder.fallbackResource)
		{
			final int light;

			if((light = Services.backend.getBrightness(state, cache, blocks)) < 2)
			{
				return 1;
			}

			if(light >= 15)
			{
				if(Services.backend.getLightLevel(state, cache, blocks) == 0)
				{
					return 15;
				}

				return 1;
			}

			return light;
		}

		return 1;
	}

	/**
	 * Example: a minimum of 20 gives weight 7, and any minimum of 13 or less gives 0.
	 */
	private static int getChunkWeight(final c_1601 chunk)
	{
		return Math.max(0, PacketUtil.minOf(chunk.m_4173()) - 13);
	}

	static void relightChunk(final c_1601 chunk)
	{
		final c_680[] sections = chunk.m_8438();

		int sectionSize = sections.length - 1;

		// Find the highest non-empty section.
		do
		{
			if(sections[sectionSize] != null)
			{
				break;
			}
		}
		while(--sectionSize >= 0);

		computeSkyLight(createLightContext(chunk), chunk, sectionSize, ((BufferPool)ThreadLocalHolder.bufferPool.get()).index);
	}

	public static c_1601 getOrLoadChunk(final ChunkRepository store, final int chunkX, final int chunkZ)
	{
		c_1601 chunk;

		if((chunk = getChunkAt(store, chunkX, chunkZ)) != null)
		{
			return chunk;
		}

		return PacketUtil.loadChunkBlocking(store, chunkX, chunkZ);
	}

	/**
	 * A team rule of f_5619 returns the shared ClassCache.collected at once. An entity without a
	 * team uses f_5002. The same shared list is returned whenever nothing is found, so results are
	 * either it or a new list.
	 */
	public static List getCollidingEntities(final c_1996 entity)
	{
		final c_851 team;
		final c_369 collisionRule;

		if((team = entity.m_8000()) != null)
		{
			if((collisionRule = team.m_2461()) == c_369.f_5619)
			{
				return ClassCache.collected;
			}
		}
		else
		{
			collisionRule = c_369.f_5002;
		}

		final c_2593 level = entity.m_8300();
		final c_1816 bb = entity.m_7355();

		// With f_5182 set, only the client player is checked. Same team blocks unless either rule
		// is f_8245, different teams block unless either rule is f_10297, and a blocking case
		// returns a one-element list holding the entity passed in.
		if(level.f_5182)
		{
			final c_332 other;

			if((other = Services.platform.getClientPlayer()) != null && other != entity && other.m_8300() == entity.m_8300() && !other.m_5534() && other.m_3845() && other.m_7355().m_2070(bb))
			{
				if(!ClassCache.assertionsOff && !other.m_5198())
				{
					throw new AssertionError();
				}

				final c_851 otherTeam = other.m_8000();
				final c_369 otherRule = otherTeam != null ? otherTeam.m_2461() : c_369.f_5002;

				final boolean sameTeam = team != null && team == otherTeam;
				boolean block = false;

				if(otherRule != c_369.f_5619)
				{
					if(sameTeam)
					{
						if(collisionRule != c_369.f_8245 && otherRule != c_369.f_8245)
						{
							block = true;
						}
					}
					else
					{
						if(collisionRule != c_369.f_10297 && otherRule != c_369.f_10297)
						{
							block = true;
						}
					}

					if(block)
					{
						final ArrayList result = new ArrayList(1);
						result.add(entity);

						return result;
					}
				}
			}

			return ClassCache.collected;
		}

		final double ox = Services.backend.getOpacity();

		// The box is widened by ox before converting to chunks. Example: x from 10.2 to 10.8 with
		// ox 2 spans floor(8.2) >> 4 = 0 to ceil(11.8) >> 4 = 0, one chunk column. Section indexes
		// are clamped to 0..15.
		final int cx0 = RemapHelper.floor(bb.f_11221 - ox) >> 4;
		final int cx1 = RemapHelper.ceil(bb.f_5138 + ox - 1.0D) >> 4;

		final int min = Math.max(0, RemapHelper.floor(bb.f_6286 - ox) >> 4);
		final int max = Math.min(15, RemapHelper.ceil(bb.f_10505 + ox - 1.0D) >> 4);

		int cz = RemapHelper.floor(bb.f_6478 - ox) >> 4;
		final int czEnd = RemapHelper.ceil(bb.f_11291 + ox - 1.0D) >> 4;

		ArrayList list = null;

		while(cz <= czEnd)
		{
			for(int cx = cx0; cx <= cx1;)
			{
				final c_1601 chunk;

				if((chunk = level.m_4298().m_7424(cx, cz)) == null)
				{
					cx++;

					continue;
				}

				final c_825[] storages = chunk.m_5143();

				for(int cy = min; cy <= max;)
				{
					final c_825 storage;

					if((storage = storages[cy]).isEmpty())
					{
						cy++;

						continue;
					}

					final EntityBucket bucket = (EntityBucket)storage;

					for(int type = 0; type < 2; type++)
					{
						final Object[] array;
						final int limit;

						if(type == 0)
						{
							array = bucket.getLiving();
							limit = bucket.getLivingSize();
						}
						else
						{
							array = bucket.getMisc();
							limit = bucket.getMiscSize();
						}

						for(int i = 0; i < limit; i++)
						{
							// collectNeighbours receives and returns the list, so it can be
							// created only when the first neighbour is found.
							list = collectNeighbours(entity, (c_1996)array[i], bb, team, collisionRule, list);
						}
					}

					cy++;
				}

				cx++;
			}

			cz++;
		}

		if(list != null)
		{
			return list;
		}

		return ClassCache.collected;
	}

	/**
	 * Marks, for each of the 256 columns, every y in this 16-high section at or above the height
	 * map value. Example: baseY 4 (base 64) and map value 70 set dy 6 to 15, while a value of 80
	 * or more sets nothing.
	 */
	static void markAboveHeightmap(final int[] map, final int baseY, final LongBitSet section)
	{
		final int y = baseY << 4;

		for(int i = 0; i < 256; i++)
		{
			for(int min = Math.max(0, map[i] - y), dy = min; dy < 16; ++dy)
			{
				RemapHelper.set(section, (dy << 8) | i);
			}
		}
	}

	/**
	 * Must run on the executor's own thread. Tasks queued while old is drained land in the other
	 * queue and run on the next call.
	 */
	public static void runQueuedTasks(final ThreadBoundExecutor executor)
	{
		if(!ThreadBoundExecutor.assertionsOff && Thread.currentThread() != executor.thread)
		{
			throw new AssertionError();
		}

		final Queue old = executor.queue;

		// Swap the queues so tasks added while running go to the other one.
		synchronized(executor)
		{
			executor.queue = (old == executor.pending ? executor.overflow : executor.pending);

			if(!ThreadBoundExecutor.assertionsOff && !executor.queue.isEmpty())
			{
				throw new AssertionError();
			}
		}

		Runnable r;

		while((r = (Runnable)old.poll()) != null)
		{
			r.run();

			if(!ThreadBoundExecutor.assertionsOff && old == executor.queue)
			{
				throw new AssertionError();
			}
		}
	}

	/**
	 * Only entities whose class is exactly c_3178 move their ticket; subclasses are ignored.
	 */
	public static void onEntityAdded(final c_1601 chunk, final c_1996 entity)
	{
		if(((Object)entity).getClass() == c_3178.class)
		{
			if(!Clock.assertionsDisabled && ((Object)chunk.m_8389()).getClass() != c_641.class)
			{
				throw new AssertionError();
			}

			moveTicket(chunk, (c_3178)(Object)entity);
		}
	}

	public static boolean shouldNotifyOutdated(final LazyState config)
	{
		if(config.ready && config.mode == ResponseCode.OUTDATED)
		{
			return true;
		}

		return false;
	}

	public static String getRootPackage()
	{
		final String name;

		return (name = getHookReference()).substring(0, name.indexOf('.') + 1);
	}

	/**
	 * Partial shuffle: each pass swaps a random slot from [start, to) into start, so no position
	 * is tried twice, and at most from positions are tried. A negative count ends the loop after
	 * adding its magnitude to the result.
	 */
	static int tryRandomPositions(final c_641 level, final int to, final int from, final c_3031 source, final Object2IntOpenHashMap map, final c_150 pos, final ScratchBuffers2 buffers)
	{
		final Random rnd = level.f_2256;
		final long[] array = buffers.positions;

		int result = 0;

		int end = from;
		int start = 0;

		while(start < end)
		{
			int r = (start + rnd.nextInt(to - start));

			long v = array[r];
			array[r] = array[start];
			array[start] = v;

			final int count;

			if((count = spawnGroupAt(level, v, source, map, pos, buffers)) < 0)
			{
				result -= count;
				break;
			}

			result += count;
			++start;
		}

		return result;
	}

	/**
	 * Writes a varint 0, a fixed int and a varint 1, in that order, into a fresh unpooled buffer.
	 */
	public static c_2571 createHandshakeBuffer()
	{
		final c_2571 buf = new c_2571(Unpooled.buffer());

		PacketUtil.writeVarInt(0, buf);
		buf.writeInt(-2006685395);
		PacketUtil.writeVarInt(1, buf);

		return buf;
	}

	static void propagateLight(final IntDeque info, final ChunkRegion2 cache, int sx, int sz, final boolean skyLight)
	{
		for(final RingListIterator iterator = new RingListIterator(info); iterator.hasNext();)
		{
			int entry = iterator.nextInt();

			// Entry layout: bits 0-7 x offset, 8-15 z offset, 16-23 y, 24-27 stored level (oldS)
			// and 28-31 oldU, the amount taken off the brightest neighbour.
			int x = sx + (entry & 255);
			int y = entry >>> 16 & 0xFF;
			int z = sz + (entry >>> 8 & 0xFF);

			int oldS = entry >>> 24 & 15;
			int oldU = entry >>> 28;

			final c_1601 chunk = PacketUtil.getChunkAt(cache, x, z);

			int newS;

			// A position is raised only when the brightest neighbour minus oldU beats its stored
			// level; a missing section is created first so the write has a target.
			if((newS = (skyLight ? maxNeighbourLight(cache, chunk, x, y, z) : maxNeighborLight(cache, chunk, x, y, z)) - oldU) > oldS)
			{
				c_680 section;

				if((section = chunk.m_8438()[y >>> 4]) == null)
				{
					section = createSection(chunk, y >>> 4, true);
				}

				if(skyLight)
				{
					section.m_6981(x & 0xF, y & 0xF, z & 0xF, newS);
				}
				else
				{
					section.m_9391(x & 0xF, y & 0xF, z & 0xF, newS);
				}

				oldS = newS;
			}

			// Entries at level 1 or below are dropped; the others are rewritten as oldS << 24 over
			// the low 24 bits and passed to moveTo.
			if(oldS <= 1)
			{
				iterator.remove();
			}
			else
			{
				iterator.moveTo((oldS << 24) | (entry & 0xFFFFFF));
			}
		}
	}

	public static int getTail(final PrioritizedBlockingQueue queue)
	{
		return queue.tertiaryTail;
	}

	// Packs the light level and the local position into one int.
	static void enqueueLight(final IntDeque info, final int x, final int y, final int z, final int light)
	{
		// x, y and z each need to fit in 8 bits; light takes bit 24 upward.
		RemapHelper.push(info, (light << 24) | (y << 16) | (z << 8) | x);
	}

	/**
	 * Removed sources lose their ticket first, and a player's FCt is cleared only if it still
	 * points at that source. Queued chunks are then flagged with m_6927(false) but stay in the
	 * queue while their save is still pending, to be retried on a later call.
	 */
	public static void processUnloads(final ChunkRepository store)
	{
		final ChunkRepository copy = store;

		if(!store.removedSources.isEmpty())
		{
			for(final PendingSlot source : (Set<PendingSlot>)copy.removedSources)
			{
				removeTicket(copy, source);

				final c_3178 player;

				if(source.owner instanceof c_3178 && (player = (c_3178)source.owner).FCt == source)
				{
					player.FCt = null;
				}
			}

			copy.removedSources.clear();
		}

		final Iterator iterator = store.unloadQueue.iterator();

		while(iterator.hasNext())
		{
			final c_1601 chunk = (c_1601)iterator.next();

			if(!ChunkRepository.$assertionsOff && store.activeChunks.contains(chunk))
			{
				throw new AssertionError();
			}

			chunk.m_6927(false);

			if(isStillPending(chunk))
			{
				continue;
			}

			iterator.remove();
		}
	}

	/**
	 * Warns only when server.m_3585() is true and the entity is a c_3178 accepted by m_283 for its
	 * m_4348 value.
	 */
	public static void onEntityJoin(final c_332 entity)
	{
		final MinecraftServer server;

		if(!(server = entity.m_9793()).m_3585())
		{
			return;
		}

		if(!((Object)entity instanceof c_3178) || !server.m_4090().m_283(entity.m_4348()))
		{
			return;
		}

		sendTestBuildWarning(entity, true);
	}

	/**
	 * Empty states and positions rejected by m_8344 are ignored. With f_8780 set, states passing
	 * m_8343 tick at once and the rest are scheduled with flags forced to 1.
	 */
	public static void onBlockChanged(final c_641 world, final c_150 pos, final c_2224 newState, int flags, final int limit)
	{
		if(!isNotEmpty(newState))
		{
			return;
		}

		if(!world.m_8344(pos))
		{
			return;
		}

		if(((c_2593)world).f_8780)
		{
			if(newState.m_8343())
			{
				tickBlock(world, pos, newState);

				return;
			}

			flags = 1;
		}

		PacketUtil.scheduleBlockTick(world, pos, newState, flags, limit);
	}
}
