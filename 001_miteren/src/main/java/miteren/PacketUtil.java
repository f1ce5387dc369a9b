/*
 * Static helpers for the server's chunk system: chunk loading and caching through ChunkRepository
 * and its maps of pending futures, light propagation within sections and across chunk borders,
 * height-map upkeep, scheduled block ticks, a worker task queue, var-int and packed-block
 * encoding, and a UDP version check. Chunk requests move through advanceTask, which hands each
 * step to WorkerExecutor.instance, processChunkRequest or the world's FCe executor, and at the end
 * wakes waiters on the request's monitor. Loading goes through requestChunk or loadChunkBlocking
 * into finishChunkLoad, which moves a chunk from pendingWrites into pendingLoads before its hooks
 * run. Lighting runs from tryFinalizeChunk and checkSurroundingChunks once the neighbours they
 * need are ready, then fans out through propagateFromNeighbors and propagateAcrossBorder.
 */
package miteren;

import static miteren.Clock.*;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.Launcher;
import miteren.launch.Main;
import miteren.plugin.FcCommonRtApi;
import miteren.plugin.FcCommonRtApi.ServerStartHandler;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import com.google.common.primitives.Ints;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.channels.AsynchronousFileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.server.MinecraftServer;
import org.apache.logging.log4j.Logger;
import unnamed.c_1184;
import unnamed.c_1218;
import unnamed.c_150;
import unnamed.c_1601;
import unnamed.c_1652;
import unnamed.c_1810;
import unnamed.c_1816;
import unnamed.c_1949;
import unnamed.c_1996;
import unnamed.c_2224;
import unnamed.c_2235;
import unnamed.c_2239;
import unnamed.c_2342;
import unnamed.c_2571;
import unnamed.c_2593;
import unnamed.c_2941;
import unnamed.c_3178;
import unnamed.c_3309;
import unnamed.c_332;
import unnamed.c_619;
import unnamed.c_641;
import unnamed.c_648;
import unnamed.c_680;
import unnamed.c_825;
import unnamed.c_886;

public final class PacketUtil extends c_1184 {
    private short paletteBits = (short) getOpacity(ResourceHolder.fallbackResource);
    private long[] blockData;
    private short[] palette;
    private short bitsPerEntry;

    /**
     * Collects the boxes of other entities in sections minIndex to maxIndex, both inclusive, that
     * intersect box. A cheap m_4504 test against the box grown by 0.25 on every side filters
     * candidates first. An entity is skipped if it is the querying entity or if entity.m_9132
     * returns true for it. Sub-entities returned by m_442 are checked through
     * collectCollidingBoxes.
     */
    static void collectCollisions(final c_1601 chunk, final c_1996 entity, final c_1816 box, int minIndex, final int maxIndex, final List list) {
        final c_825[] sections = chunk.m_5143();

        final double minX = box.f_11221 - .25;
        final double maxX = box.f_5138 + .25;
        final double minY = box.f_6286 - .25;
        final double maxY = box.f_10505 + .25;
        final double minZ = box.f_6478 - .25;
        final double maxZ = box.f_11291 + .25;

        for (; minIndex <= maxIndex; ++minIndex) {
            final CollidableSection collidable;
            final int count;
            // Every section in the range must be a CollidableSection, or the cast throws; a count
            // of zero skips the section without reading its array.
            if ((count = (collidable = (CollidableSection) sections[minIndex]).getCollidableSize()) == 0) {
                continue;
            }

            final c_1996[] array = collidable.getCollidable();

            for (int index = 0; index < count; ++index) {
                final c_1996 other;
                if ((other = array[index]) == entity || !other.m_7355().m_4504(minX, minY, minZ, maxX, maxY, maxZ) || entity.m_9132(other)) {
                    continue;
                }

                final c_1816 box1;
                // The exact intersection test only runs on a non-null box; a box that passed the
                // widened pre-check can still fail here.
                if ((box1 = other.m_9078()) != null && box.m_2070(box1)) {
                    list.add(box1);
                }

                final c_1996[] subentities;
                if ((subentities = other.m_442()) != null) {
                    collectCollidingBoxes(subentities, entity, box, false, list);
                }
            }
        }
    }

    /**
     * Takes the player out of the chunk's FCs list when the chunk is present and the list exists.
     * The packed position is queued only when the ring already holds entries, so an empty ring
     * stays empty.
     */
    static void removeEntityFromChunk(final ChunkRepository chunkStore, final int chunkX, final int chunkZ, final c_3178 player, final LongRingBuffer ring) {
        final c_1601 chunk;
        final List watchers;
        if ((chunk = Clock.getChunkAt(chunkStore, chunkX, chunkZ)) != null && (watchers = chunk.FCs) != null) {
            watchers.remove(player);
        }

        if (!RemapHelper.queueIsEmpty(ring)) {
            RemapHelper.queueAdd(ring, packChunkPos(chunkX, chunkZ));
        }
    }

    /**
     * Wraps the level's ChunkRepository in a new ChunkEntryMap on each call, so the map reads the
     * store's live state rather than a snapshot.
     */
    public static Long2ObjectMap getChunkMap(final c_641 level) {
        final ChunkRepository chunkStore = ((ChunkRepository) ((c_2593) level).FCi);
        return new ChunkEntryMap(chunkStore);
    }

    /**
     * Acts as a reentrancy guard. The first call sets PoolState.inUse and records a Throwable with
     * its call stack. Any later call made while inUse is still true logs its own stack, drains and
     * logs every recorded stack, then throws.
     */
    public static void beginBiomeDecoration() {
        if (PoolState.inUse) {
            BytecodeUtil.log(LogCategories.worldgen, "current decorator:", new Throwable());

            while (!PoolState.freeList.isEmpty()) {
                BytecodeUtil.log(LogCategories.worldgen, "previous decorator:", (Throwable) PoolState.freeList.remove());
            }

            throw new IllegalStateException("reentrant biome decoration");
        }

        PoolState.inUse = true;
        PoolState.freeList.add(new Throwable());
    }

    static List selectEntityList(final c_2593 level) {
        if (level.f_572) {
            return level.f_7435;
        } else {
            return level.f_3101;
        }
    }

    /**
     * Lights and finalizes a chunk once m_5231 is true. When f_5182 is false, the chunks at (x-1,
     * z-1), (x-1, z) and (x, z-1) must also exist and pass m_5231; otherwise nothing changes and a
     * later call can retry.
     */
    public static void tryFinalizeChunk(c_1601 chunk) {
        if (!chunk.m_5231()) {
          return;
        }

        final int chunkX = chunk.f_9109;
        final int chunkZ = chunk.f_11132;
        final c_2593 level;
        final c_2235 source = (level = chunk.m_8389()).m_4298();

        c_1601 cornerChunk;
        c_1601 westChunk;
        c_1601 northChunk;
        // Outside the remote world the three neighbours towards negative x/z must be populated too
        if (level.f_5182 || (cornerChunk = source.m_7424(chunkX - 1, chunkZ - 1)) != null && cornerChunk.m_5231() &&
                (westChunk = source.m_7424(chunkX - 1, chunkZ)) != null && westChunk.m_5231() &&
                (northChunk = source.m_7424(chunkX, chunkZ - 1)) != null && northChunk.m_5231()) {
            recalculateLighting(chunk, false);
            chunk.m_10032(true);
            chunk.f_11570 = true;

            if (level.f_5182) {
                // Marks the chunk's whole block range. For chunk (2, 3) with 16 sections that is x
                // 32 to 48, y 0 to 256 and z 48 to 64. The early return skips m_608.
                level.m_4390(chunkX << 4, 0, chunkZ << 4, chunkX + 1 << 4, chunk.m_8438().length << 4, chunkZ + 1 << 4);
                return;
            }

            chunk.m_608(true);
        }
    }

    /**
     * Lays the block's properties out as bit fields of one int. Each property gets
     * ceil(log2(valueCount)) bits at the running offset, and offsets receives (bits << 8 |
     * offset). The result ORs in each field's largest index. Example: properties with 2 and 4
     * values give bits 1 and 2, offsets 0x100 and 0x201, and a result of 1 | 3 << 1 = 7.
     */
    public static int computeBlockPalette(final c_2224 block, final c_1810[] properties, final short[] offsets) {
        short propertyIndex = 0;
        int result = 0;

        for (int offsetIndex = 0; offsetIndex < properties.length; ++offsetIndex) {
            final c_1810 property = properties[offsetIndex];
            validateProperty(block, property);

            final int propertyCount = getComparables(property).length;
            if (!SortingRegistry.assertionsOff && propertyCount <= 0) {
                throw new AssertionError();
            }

            // For 4 values this is 32 - nlz(3) = 2; for 3 values it is also 2; a single-value
            // property needs 0 bits.
            final int bitCount = 32 - Integer.numberOfLeadingZeros(propertyCount - 1);

            if (!SortingRegistry.assertionsOff && (bitCount < 0 || bitCount > 32)) {
                throw new AssertionError();
            }

            offsets[offsetIndex] = (short) (bitCount << 8 | propertyIndex);
            result |= propertyCount - 1 << propertyIndex;
            propertyIndex += bitCount;
        }

        // All fields together must fit in 32 bits; the check runs after the loop, so offsets has
        // already been written when it throws.
        if (propertyIndex > 32) {
            throw new IllegalArgumentException("too many property values");
        }

        return result;
    }

    /**
     * Converts the configured task timeout from seconds to nanoseconds, for example 30 to
     * 30,000,000,000. Zero or a negative value is returned unchanged.
     */
    public static long getTimeoutNanos() {
        final long timeoutSeconds;
        if ((timeoutSeconds = FcBootstrap.getConfig().timeouts.taskTimeout) > 0L) {
            return timeoutSeconds * 1000000000L;
        }

        return timeoutSeconds;
    }

    // Moves a chunk request on to its next state
    static void advanceTask(final ChunkRequest request, final Object previousResult) {
        // Except on the first step, the value handed in is stored as the request's result before
        // the next state is chosen.
        if (request.state != 0) {
            request.result = previousResult;
        }

        // Ends the request. Priority 0 ends at state 0, priority 1 ends at states 3 or 4, and
        // priority 2 ends at state 9.
        if (request.priority == 0 && request.state == 0 ||
                request.priority == 1 && (request.state == 3 || request.state == 4) ||
                request.priority == 2 && request.state == 9) {
            if (!ChunkRequest.$assertionsOff && request.buffer != null) {
                throw new AssertionError();
            }

            if (!ChunkRequest.$assertionsOff && request.callback == null) {
                throw new AssertionError();
            }

            // Priority 0 never set up a callback to release, so only priorities 1 and 2 release it
            // and null it out.
            if (request.priority != 0) {
                release(request.callback);
                request.callback = null;
            }

            request.result = previousResult;
            request.state = -1;

            // State -1 and the result are written before done is set under the monitor, so a
            // thread woken by notifyAll sees the final result.
            synchronized (request) {
                if (!ChunkRequest.$assertionsOff && request.done) {
                    throw new AssertionError();
                }

                request.done = true;
                request.notifyAll();
            }

            return;
        }

        // From state 0, priority 1 goes on to state 1 or state 6, and priority 2 always goes to
        // state 5 on the worker pool.
        if (request.state == 0) {
            if (request.priority == 1) {
                // Priority 1 detours through state 6 on WorkerExecutor.instance only when the callback
                // is neither open nor writable and the slot's encoded level is nonzero.
                if (!request.callback.isOpen() && !request.callback.isWritable() &&
                        encodeLevel(request.callback.buffer[packIndex(request.slot, request.regionIndex)]) != 0) {
                    request.state = 6;
                    WorkerExecutor.instance.execute(request);
                    return;
                }

                request.state = 1;
                processChunkRequest(request);
                return;
            }

            if (!ChunkRequest.$assertionsOff && request.priority != 2) {
                throw new AssertionError();
            }

            request.state = 5;
            WorkerExecutor.instance.execute(request);

            return;
        }

        if (request.state == 1) {
            if (!ChunkRequest.$assertionsOff && request.priority != 1) {
                throw new AssertionError();
            }

            // A non-null result from state 1 goes through the worker pool (state 2) and then the
            // world executor (state 3). A null result goes straight to state 4 on the world
            // executor, which ends the request on its next call.
            if (previousResult != null) {
                request.state = 2;
                WorkerExecutor.instance.execute(request);
                return;
            }

            request.state = 4;
            request.repo.world.m_8704().FCe.execute(request);
            return;
        }

        if (request.state == 2) {
            if (!ChunkRequest.$assertionsOff && request.priority != 1) {
                throw new AssertionError();
            }

            request.state = 3;
            request.repo.world.m_8704().FCe.execute(request);
            return;
        }

        if (request.state == 5) {
            if (!ChunkRequest.$assertionsOff && request.priority != 2) {
                throw new AssertionError();
            }

            // An open, non-writable callback skips the worker hop and goes from state 5 straight
            // to state 7.
            if (request.callback.isOpen() && !request.callback.isWritable()) {
                request.state = 7;
                processChunkRequest(request);
                return;
            }

            request.state = 6;
            WorkerExecutor.instance.execute(request);
            return;
        }

        // State 6 is shared: priority 1 returns to state 1, and priority 2 goes on to state 7, 8
        // and then 9, each step through processChunkRequest.
        if (request.state == 6) {
            if (request.priority == 1) {
                request.state = 1;
                processChunkRequest(request);
                return;
            }

            if (!ChunkRequest.$assertionsOff && request.priority != 2) {
                throw new AssertionError();
            }

            request.state = 7;
            processChunkRequest(request);
            return;
        }

        if (request.state == 7) {
            if (!ChunkRequest.$assertionsOff && request.priority != 2) {
                throw new AssertionError();
            }

            request.state = 8;
            processChunkRequest(request);
            return;
        }

        if (request.state == 8) {
            if (!ChunkRequest.$assertionsOff && request.priority != 2) {
                throw new AssertionError();
            }

            request.state = 9;
            processChunkRequest(request);
            return;
        }

        if (!ChunkRequest.$assertionsOff) {
            throw new AssertionError();
        }
    }

    /**
     * Returns null unless property is a c_1810 and value is a Comparable.
     */
    public static c_1652 lookupPropertyValue(final BlockStateTable table, final Object property, final Object value) {
        if (property instanceof c_1810 && value instanceof Comparable) {
            return table.state.m_10350((c_1810) property, (Comparable) value);
        }

        return null;
    }

    static void updateChunkStatusFlags(final ChunkRepository chunkStore, final int chunkX, final int chunkZ, final LongRingBuffer ring) {
        final c_1601 chunk;
        // Ready chunks are queued with their low 16 bits set to all ones, which sets them apart
        // from the plain positions that removeEntityFromChunk queues.
        if ((chunk = Clock.getChunkAt(chunkStore, chunkX, chunkZ)) != null && FastBlockStateContainer.isChunkReady(chunk)) {
            RemapHelper.queueAdd(ring, packChunkPos(chunkX, chunkZ) | 0xffffL);
        }
    }

    /**
     * Coordinates outside ±30,000,000 horizontally or outside y 0 to 255 yield the fallback state
     * without touching any chunk. The non-short-circuit & evaluates every comparison.
     */
    public static c_1652 getBlockState(final ChunkRegion2 cache, final int x, final int y, final int z) {
        if (!(x >= -30000000 & z >= -30000000 & x < 30000000 & z < 30000000 & y >= 0 & y < 256)) {
            return ResourceHolder.fallbackResource;
        }

        final c_680 section;
        if ((section = getChunkAt(cache, x, z).m_8438()[y >> 4]) == null) {
            return ResourceHolder.fallbackResource;
        }

        // y >> 4 picks one of the 16-block sections, and the & 0xF masks give coordinates inside
        // it; for example y = 70 reads section 4 at local y 6.
        return section.m_4998(x & 0xF, y & 0xF, z & 0xF);
    }

    /**
     * Keeps the height-map entry for column (x, z) at one above the highest block whose brightness
     * value is above 0. The entry index is z * 16 + x, so x = 3, z = 2 gives 35.
     */
    static void updateHeightMapColumn(final c_1601 chunk, final int x, int y, final int z, int height, final int lightValue, final c_619 lightCache) {
        final int index = (z & 0xF) << 4 | x & 0xF;
        if (y >= height && lightValue > 0) {
            chunk.m_4173()[index] = y + 1;
        } else if (y == height - 1 && lightValue <= 0) {
            c_1652 state;
            // Walk down to the first block that blocks light
            do {
                // The post-decrement makes a scan that reaches the bottom leave y at -1, so the
                // column's height becomes 0.
                if (y-- <= 0) {
                    break;
                }
            } while ((state = chunk.m_7562(x, y, z)) == ResourceHolder.fallbackResource || Services.backend.getBrightness(state, chunk.m_8389(), lightCache.m_1103(x, y, z)) <= 0);

            chunk.m_4173()[index] = y + 1;
        }
    }

    /**
     * A missing section reports 15 at or above the column's height-map value and 0 below it;
     * otherwise the section stores the value.
     */
    static int getLightLevel(final c_1601 chunk, final int x, final int y, final int z) {
        final c_680 section;
        if ((section = chunk.m_8438()[y >>> 4]) == null) {
            if (y >= chunk.m_8617(x & 0xF, z & 0xF)) {
                return 0xF;
            }

            return 0;
        }

        return section.m_1861(x & 0xF, y & 0xF, z & 0xF);
    }

    /**
     * cancel(false) does not interrupt a running load. The entry is removed only when cancellation
     * succeeds, so a load that already finished stays in pendingWrites for finishChunkLoad.
     */
    static boolean cancelPendingLoad(final ChunkRepository chunkStore, final int chunkX, final int chunkZ) {
        final Future future;
        final long key = packChunkPos(chunkX, chunkZ);

        if ((future = (Future) BytecodeUtil.get(chunkStore.pendingWrites, key)) != null && future.cancel(false)) {
            BytecodeUtil.removeKey(chunkStore.pendingWrites, key);
            return true;
        }

        return false;
    }

    /**
     * Waits for m_534 on the shared c_2342 instance, and an interruption only skips that wait. It
     * then awaits the store's pending futures and closes every region file.
     */
    public static void finishChunkTasks(final c_641 level) {
        try {
            c_2342.m_9520().m_534();
        } catch (InterruptedException ignore) {
        }

        final ChunkRepository chunkStore;
        awaitPendingFutures(chunkStore = ((ChunkRepository) ((c_2593) level).FCi));

        synchronized (chunkStore.pendingMeshes) {
            // The values are copied into a list under the map's lock, and close runs on the copy
            // rather than on a live view.
            for (final RegionFile file : (Collection<RegionFile>) new ArrayList(BytecodeUtil.values(chunkStore.pendingMeshes))) {
                file.close();
            }
        }
    }

    static c_1652 getBlockStateOf(final c_1184 container, final int blockIndex) {
        return ((Clock) container).m_4973(blockIndex);
    }

    /**
     * Turns a completed TaskFuture into an outcome. State 2 returns the stored result, state 3
     * throws the stored Throwable wrapped in ExecutionException, and state 4 throws
     * CancellationException. The catch rethrows each of these unchecked through rethrow.
     */
    public static Object getFutureResult(final TaskFuture future, final int state) {
        try {
            if (state == 2) {
                return future.result;
            }

            if (state == 3) {
                if (!TaskFuture.$assertionsOff && future.result == null) {
                    throw new AssertionError();
                }

                throw new ExecutionException((Throwable) future.result);
            }

            if (!TaskFuture.$assertionsOff && state != 4) {
                throw new AssertionError();
            }

            throw new CancellationException();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static boolean isNeighbourLoaded(final int x, final int z, final int width, final boolean strict) {
        return isInRange(x - 1, z - 1, width, false);
    }

    /**
     * FCmt is a pin counter. Only the first pin, from 0 to 1, moves the chunk into chunkSet and
     * out of queued; later pins only bump the count.
     */
    static void markChunkForLoad(final ChunkRepository chunkStore, final int chunkX, final int chunkZ, final boolean loadIfMissing) {
        final c_1601 chunk;
        if ((chunk = requestChunk(chunkStore, chunkX, chunkZ, loadIfMissing)) != null) {
            final int pinCount;
            chunk.FCmt = (pinCount = chunk.FCmt) + 1;

            if (pinCount == 0) {
                chunkStore.chunkSet.add(chunk);
                chunkStore.queued.remove(chunk);
            }
        }
    }

    /**
     * Reads a 7-bit-group var-int of at most five bytes, low group first. Bytes 0xAC 0x02 give
     * 0x2C | 2 << 7 = 300. If the fifth byte still has its high bit set, a RuntimeException is
     * thrown.
     */
    public static int readVarInt(final ByteBuf buf) {
        byte b;
        int value = (b = buf.readByte()) & 127;

        for (int shift = 7; shift < 32; shift += 7) {
            if ((b & 128) == 0) {
                return value;
            }

            b = buf.readByte();
            value |= (b & 127) << shift;
        }

        if ((b & 128) == 0) {
            return value;
        }

        throw new RuntimeException();
    }

    /**
     * Returns true only when the task was still queued and has been removed. Otherwise, if
     * checkAllThreads is set and a worker is running it, the call blocks until that worker's task
     * changes and then returns false.
     */
    public static boolean cancelRunnable(Runnable runnable, final boolean checkAllThreads) {
        if (WorkerExecutor.taskQueue.remove(runnable)) {
            return true;
        }

        if (checkAllThreads) {
            final Runnable target = runnable;
            final Iterator iterator = WorkerExecutor.workers.iterator();
            WorkerThread worker;

            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while ((worker = (WorkerThread) iterator.next()).task != target);

            // Wait until the worker has finished running the task
            int attempt = 0;

            // Back-off while waiting: 128 parks of 1 ns, then 128 of 1 µs, then 100 µs per park
            // until the task changes.
            do {
                if (attempt < 128) {
                    LockSupport.parkNanos(1L);
                    ++attempt;
                } else if (attempt < 256) {
                    LockSupport.parkNanos(1000L);
                    ++attempt;
                } else {
                    LockSupport.parkNanos(100000L);
                }
            } while (worker.task == target);
        }

        return false;
    }

    /**
     * Returns the queue's own primary buffer array, so a caller sees and can change the live
     * slots.
     */
    public static Object[] getItems(final PrioritizedBlockingQueue queue) {
        return queue.primaryBuffer;
    }

    /**
     * Requires m_111 on the store's world. The chunk's future must already be done and must yield
     * this chunk, and no chunk may be registered at its key, before it enters pendingLoads and its
     * hooks run in a fixed order.
     */
    static void finishChunkLoad(final ChunkRepository chunkStore, final c_1601 chunk) {
        if (!ChunkRepository.$assertionsOff && !chunkStore.world.m_111()) {
            throw new AssertionError();
        }

        final long key = packChunkPos(chunk.f_9109, chunk.f_11132);
        final Future future = (Future) BytecodeUtil.removeKey(chunkStore.pendingWrites, key);

        try {
            if (!ChunkRepository.$assertionsOff && future != null && (!future.isDone() || future.get() != chunk)) {
                throw new AssertionError();
            }
        } catch (InterruptedException | ExecutionException e) {
            throw new AssertionError(e);
        }

        final c_1601 prevChunk = (c_1601) BytecodeUtil.putIfAbsent(chunkStore.pendingLoads, key, chunk);
        if (!ChunkRepository.$assertionsOff && prevChunk != null) {
            throw new AssertionError();
        }

        chunk.m_2311();
        chunk.m_6154(chunkStore.generator, chunkStore.options);
        registerChunkLights(chunk);
        updateChunk(chunk);
    }

    /**
     * A chunk may only be released when its world's f_5182 is false and its own m_5231 is false.
     */
    public static void releaseChunk(final c_1601 chunk) {
        if (!Clock.assertionsDisabled && chunk.m_8389().f_5182) {
            throw new AssertionError();
        }

        if (!Clock.assertionsDisabled && chunk.m_5231()) {
            throw new AssertionError();
        }

        releaseChunkNow(chunk);
    }

    // What releasing a chunk at once does is shown nowhere, so it fails naming itself.
    static void releaseChunkNow(final c_1601 chunk) {
        throw new UnsupportedOperationException("not known: PacketUtil.releaseChunkNow");
    }

    public static void registerStartHandler(final FcCommonRtApi.ServerStartHandler handler) {
        ServerStartRegistry.handlers.add(handler);
    }

    /**
     * Only blocks that pass isNotEmpty get a scheduled tick; others are dropped silently.
     */
    public static void addIfValid(final c_641 level, final c_150 pos, final c_2224 block, final int delay, final int priority) {
        if (!isNotEmpty(block)) {
            return;
        }

        scheduleBlockTick(level, pos, block, delay, priority);
    }

    /**
     * Replaces the level's FCi with a new ChunkRepository, the store that getChunkMap and
     * finishChunkTasks read back through the same field.
     */
    public static void initChunkSource(final c_641 level, final c_1949 generator, final c_3309 saveHandler, final c_2235 source) {
        ((c_2593) level).FCi = new ChunkRepository(level, generator, saveHandler, source);
    }

    /**
     * The stack trace is trimmed before logging, so the logged trace is already shortened.
     */
    public static void logError(final Logger logger, final String message, final Throwable exception) {
        trimStackTrace(exception);
        logger.error(message, exception);
    }

    // Sends the version check over UDP, resending while the server asks for a follow-up request
    public static void checkForUpdates(final LazyState callbackSink) {
        // ready stays false until the end of the method, so a caller polling callbackSink can tell
        // when mode holds a final code.
        callbackSink.ready = false;
        callbackSink.mode = ResponseCode.PENDING;

        final Set modes;
        (modes = EnumSet.noneOf(LaunchMode.class)).add(LaunchMode.TestVersion);

        if (!Launcher.isClientMainPresent()) {
            modes.add(LaunchMode.DedicatedServer);
        }

        final String osName = System.getProperty("os.name");
        final String osVersion = System.getProperty("os.version");
        final String osArch = System.getProperty("os.arch");
        final String javaVersion = System.getProperty("java.version");
        final int availableProcessors = Runtime.getRuntime().availableProcessors();
        final ClientConfig header;
        // The digest is read from Main's code location only when that location is a file; for a
        // directory or a null path the array is sent as allocated.
        final Path path = BytecodeUtil.toPath(BytecodeUtil.getCodeLocation(Main.class));
        byte[] digest = new byte[32];

        header = new ClientConfig("2.0.406", modes, "1.12.2", path != null && !Files.isDirectory(path) ? RemapHelper.readDigest(path, digest) : digest, osName, osVersion, osArch, javaVersion, LazyState.names[0], LazyState.names[1], LazyState.names[2], availableProcessors);

        DatagramSocket socket = null;

        try {
            (socket = new DatagramSocket()).setSoTimeout(10000);
            socket.connect(InetAddress.getByName("updatecheck.example"), 59284);

            final byte[] data = serializeData(header, 0);
            final DatagramPacket packet = new DatagramPacket(data, data.length);
            final byte[] buffer = new byte[2048];
            final DatagramPacket response = new DatagramPacket(buffer, 2048);

            for (int attempt = 0; attempt < 3; ) {
                try {
                    socket.send(packet);
                    socket.receive(response);
                } catch (SocketTimeoutException e) {
                    socket.send(packet);
                    socket.receive(response);
                }

                final DataInputStream stream;
                // A reply needs at least a 4-byte header int plus a 1-byte request type, or it is
                // recorded as TRUNCATED.
                if ((stream = new DataInputStream(new ByteArrayInputStream(response.getData(), response.getOffset(), response.getLength()))).available() < Integer.BYTES + 1) {
                    callbackSink.mode = ResponseCode.TRUNCATED;
                    break;
                }

                // The first int must equal the fixed constant, or the reply is recorded as
                // BAD_MAGIC.
                if (stream.readInt() != -927401428) {
                    callbackSink.mode = ResponseCode.BAD_MAGIC;
                    break;
                }

                final int requestTypeIndex;
                if ((requestTypeIndex = stream.read()) >= 0 && requestTypeIndex < RequestType.values().length) {
                    final Response result;
                    RequestType requestType = RequestType.values()[requestTypeIndex];

                    // A non-zero nextRequest sends the header again as that follow-up. After three
                    // follow-ups the loop ends with mode still PENDING, which is then reported as
                    // UP_TO_DATE.
                    if ((result = readResponse(callbackSink, socket, stream, requestType, response, header)).nextRequest != 0) {
                        packet.setData(serializeData(header, result.nextRequest));
                        ++attempt;
                        continue;
                    }

                    callbackSink.mode = result.status;
                } else {
                    callbackSink.mode = ResponseCode.BAD_RESPONSE;
                }

                break;
            }

            if (callbackSink.mode == ResponseCode.PENDING) {
                callbackSink.mode = ResponseCode.UP_TO_DATE;
            }
        } catch (UnknownHostException e) {
            callbackSink.mode = ResponseCode.UNKNOWN_HOST;
        } catch (PortUnreachableException e) {
            callbackSink.mode = ResponseCode.UNREACHABLE;
        } catch (final SocketTimeoutException e) {
            callbackSink.mode = ResponseCode.TIMEOUT;
        } catch (final Exception e) {
            BytecodeUtil.logError(LogCategories.updateCheck, "Version check failed unexpectedly.", e);
            callbackSink.mode = ResponseCode.FAILED;
        } finally {
            // Closes the socket on every path.
            if (socket != null) {
                socket.close();
            }
        }

        callbackSink.ready = true;
    }

    /**
     * inContext records whether the caller is the executor's own thread, and both removeTask calls
     * receive it. If the first call returns false, the method returns without waiting. A wait that
     * runs past timeoutNanos throws TimeoutException unchecked, and the finally block still runs.
     */
    public static void runWithTimeout(final ThreadBoundExecutor executor, final Runnable task, final long timeoutNanos) {
        try {
            final boolean inContext = Thread.currentThread() == executor.thread;
            if (!removeTask(executor, task, inContext)) {
                return;
            }

            try {
                if (!RemapHelper.waitFor(task, timeoutNanos)) {
                    throw new TimeoutException();
                }
            } finally {
                CompactStateStorage.removeTask(executor, task, inContext);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

	/**
	 * Chunks whose FCs list exists are skipped. For every other chunk, each player of exactly
	 * class c_3178 within view range of it gets the position queued with the low-16-bit marker, at
	 * most once per queue. Subclasses fail the getClass test.
	 */
	static void updateChunkLighting(c_1601 chunk) {
		if (chunk.FCs != null) {
			return;
		}
		int chunkX = chunk.f_9109;
		int chunkZ = chunk.f_11132;
		for (c_332 e: (List<c_332>) chunk.m_8389().f_5617) {
			if (e.getClass() == c_3178.class) {
				c_3178 player = (c_3178) (Object) e;
				int viewRadius  = player.FCv;
				boolean circular  = player.FCc;
				// Player block coordinates are floored and then shifted by 4, so x = -0.5 becomes
				// block -1 and chunk -1.
				int chunkX1  = RemapHelper.floor(player.f_808) >> 4;
				int chunkZ1 = RemapHelper.floor(player.f_2820) >> 4;
				if (isInRange(Math.abs(chunkX1 - chunkX), Math.abs(chunkZ1 - chunkZ), viewRadius, circular)) {
					LongRingBuffer queue = getChunkQueue(player);
					long chunkPos = packChunkPos(chunkX, chunkZ);
					if (!RemapHelper.contains(queue, chunkPos | 0xffffL)) {
						RemapHelper.queueAdd(queue, chunkPos | 0xffffL);
					}
				}
			}
		}
	}

	// previous slot in a ring of 1024 entries
	public static int wrapIndex(int index) {
		// For example, 5 gives 4 and 0 gives 1023.
		return index + 1024 - 1 & 0x3ff;
	}

	/**
	 * Reads a count, then one compound per entry with keys i, x, y, z, t and p, and packs each
	 * kept entry into a long. Entries are dropped when the block is unknown or equals
	 * sourceResource, when y is outside 0 to 255, when the position lies outside this chunk, or,
	 * if flag is set, when the block there differs. Returns null if nothing is kept, and a trimmed
	 * array if some entries were dropped.
	 */
	static long[] readPackedBlocks(DataInput input, c_1601 chunk, boolean flag) {
		long[] result = null;
		int count;
		if ((count = input.readInt()) > 0) {
			result = new long[count];
			int offset = 0;
			while (input.isCompressed()) {
				c_2224 block = null;
				int blockId = 0;
				int x = 0;
				int y = 0;
				int z = 0;
				int time = 0;
				int priority = 0;
				input.compact();
				while (input.hasMore()) {
					switch (input.getName()) {
						case "i": {
							// The id arrives either as a registry name or as a number. Both
							// branches set block and blockId.
							if (input.getTag() == NbtTagType.STRING) {
								block = (c_2224) c_2224.f_5613.m_842(new c_1218(input.readString()));
								blockId = c_2224.f_5613.m_1077(block);
							} else {
								blockId = input.size();
								block = (c_2224) c_2224.f_5613.m_2713(blockId);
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
							// Unknown keys are passed over through reset, so extra fields do not
							// stop parsing.
							input.reset();
							break;
					}
				}
				input.flush();
				if (blockId < 0 || block == null || block == ResourceHolder.sourceResource || (y < 0 || y >= 256) || x >> 4 != chunk.f_9109 || z >> 4 != chunk.f_11132 || flag && chunk.m_7562(x, y, z).m_2321() != block) {
					continue;
				}
				assert blockId <= 0xFFFF;
				// local x, z, y and id in the high bits; priority and time in the low bits
				result[offset++] = ((long) (x & 15) << 60) | ((long) (z & 15) << 56) | ((long) (y & 255) << 48) | ((long) (blockId & 0xFFFF) << 32) | (Ints.constrainToRange(priority, Byte.MIN_VALUE, Byte.MAX_VALUE) & 0xffL) << 24
					| Ints.constrainToRange(time, 0, 16777215);
			}
			if (offset == 0) {
				result = null;
			} else if (offset != result.length) {
				result = Arrays.copyOf(result, offset);
			}
		}
		// finish runs whether or not the count was positive.
		input.finish();
		return result;
	}

	public static void handleFailure(Throwable throwable) {
		trimStackTrace(throwable);
	}

	/**
	 * Writes light values from per-level bit sets, with sources[level - 1] holding the positions
	 * for that level. A position splits into section index pos >>> 12 and in-section index pos &
	 * 0xFFF. Levels go from 15 down to 1, so a position set at several levels ends with the
	 * lowest. Missing sections are created first, and flag chooses between the m_76 and m_10059
	 * arrays.
	 */
	static void applyLightLevels(LongBitSet[] sources, c_1601 chunk, boolean flag) {
		c_680[] sections = chunk.m_8438();
		for (int level = 15; level > 0; level--) {
			LongBitSet queue = sources[level - 1];
			for (int pos = -1; (pos = RemapHelper.nextSetBit(queue, pos + 1)) >= 0; ) {
				int j = pos >>> 12;
				c_680 storage = sections[j];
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

	/**
	 * Only blocks at or above one below the column's height can change the height map, so lower
	 * edits skip the brightness lookup.
	 */
	static void updateBlockLight(c_1601 chunk, int x, int y, int z) {
		int maxY = chunk.m_8617(x & 15, z & 15);
		if (y >= maxY - 1) {
			c_619 cache = ((BufferSet) ThreadLocalHolder.bufferSet.get()).scratch;
			c_1652 state = chunk.m_7562(x, y, z);
			int light = (state == ResourceHolder.fallbackResource ? 0 : Services.backend.getBrightness(state, chunk.m_8389(), cache.m_1103(x, y, z)));
			chunk.m_8389();
			updateHeightMapColumn(chunk, x, y, z, maxY, light, cache);
		}
	}

	public static Queue getPendingQueue(PrioritizedBlockingQueue ring) {
		return ring.overflowA;
	}

	/**
	 * Keys ticks by packed block position. A pending tick for the same block at that position is
	 * kept as is, so its time is not pushed back. A tick for a different block is removed from
	 * pending and replaced. New ticks fire at m_7743 plus delay.
	 */
	static void scheduleBlockTick(c_641 level, c_150 pos, c_2224 block, int delay, int priority) {
		PendingQueue ticks = getSection(level, pos);
		int posKey = packPosition(pos.m_8239(), pos.m_7979(), pos.m_7876());
		c_886 prevTick;
		if ((prevTick = (c_886) BytecodeUtil.lookup(ticks.buffer, posKey)) != null) {
			if (prevTick.m_8772() == block) {
				return;
			}
			ticks.pending.remove(prevTick);
		}
		c_886 newTick = new c_886(pos, block);
		newTick.m_2728(level.m_7743() + delay);
		newTick.m_4050(priority);
		RemapHelper.putSlot(ticks.buffer, posKey, newTick);
		ticks.pending.add(newTick);
	}

	/**
	 * Blocks until chunk (x, z) is loaded. A chunk waiting in pendingLights is finished at once.
	 * Otherwise the code waits on an existing pending future or on a new request. Any failure is
	 * wrapped in RuntimeException. Afterwards the chunk must be the one registered in
	 * pendingLoads.
	 */
	static c_1601 loadChunkBlocking(ChunkRepository provider, int x, int z) {
		long chunkPos = packChunkPos(x, z);
		assert !BytecodeUtil.containsKey(provider.pendingLoads, chunkPos);
		c_1601 result;
		synchronized (provider.pendingLights) {
			result = (c_1601) BytecodeUtil.get(provider.pendingLights, chunkPos);
		}
		if (result != null) {
			finishChunkLoad(provider, result);
			return result;
		}
		Future future;
		if ((future = (Future) BytecodeUtil.get(provider.pendingWrites, chunkPos)) != null) {
			try {
				result = (c_1601) future.get();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			try {
				result = (c_1601) Clock.requestChunk(provider, x, z, true, true).get();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		assert result != null && result == BytecodeUtil.get(provider.pendingLoads, chunkPos);
		return result;
	}

	static AsynchronousFileChannel getFileChannel(RegionFile file) {
		AsynchronousFileChannel channel = file.channel;
		assert channel != null;
		return channel;
	}

	public static String[] getStringTable() {
		return LazyState.names;
	}

	/**
	 * Stores the minimum corner and the extents; (2, 3, 5, 7) becomes packChunkKey(2, 3, 3, 4).
	 */
	static long packBounds(int minX, int minZ, int maxX, int maxZ) {
		return packChunkKey(minX, minZ, maxX - minX, maxZ - minZ);
	}

	/**
	 * Any failure, including the assertion on a null chunk, comes back wrapped in a
	 * RuntimeException.
	 */
	static c_1601 loadChunkFromProvider(ChunkRepository provider, int x, int z) {
		try {
			c_1601 result = provider.options.m_8392(x, z);
			assert result != null;
			return result;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	// compares the light on both sides of a chunk border and propagates where it differs by 2 or more
	static void propagateAcrossBorder(c_648 view, c_1601 chunk, c_1601 neighbor, int i, boolean flag, int fromY, int toY, c_619 unsafeData, IntDeque queue) {
		int startY = fromY >>> 4;
		int borderOfs = i >>> 1;
		int ofs = (i & 1) << 2;
		int ofs1 = 4 - ofs;
		int ofs2 = 7 - 2 * borderOfs;
		int ofs3 = i * -2 + 15;
		int[] hmap;
		int[] hmap1;
		// With flag set, the nibble data comes from m_76, and a missing section falls back to the
		// height maps; without flag it comes from m_10059, and a missing section counts as 0.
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
				// Sections hold 2048 bytes of nibbles at 128 bytes per y layer, so the first
				// section starts at (fromY & 15) << 7 and each step of 8 bytes moves one row.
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
					if (Math.abs(light - light1) < 2) {
						continue;
					}
					int pos2 = pos << 1 | i & 1;
					int index1 = pos2 + ofs3;
					propagateLight(view, chunk, neighbor, flag, index, pos2, index1, light, light1, unsafeData, queue);
				}
			}
		}
	}

	/**
	 * Negative values are rejected, so at most five bytes are written. 300 is written as 0xAC then
	 * 0x02, the order readVarInt decodes.
	 */
	static void writeVarInt(int value, ByteBuf buffer) {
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

	/**
	 * All three checks must pass: m_5231, m_4 and isNotDirty.
	 */
	public static boolean isTickable(c_1601 chunk) {
		return chunk.m_5231() && chunk.m_4() && isNotDirty(chunk);
	}

	// uses the ring buffer while it has room and nothing is waiting in the overflow queue
	public static void offerToQueue(PrioritizedBlockingQueue ring, Object o) {
		int next;
		// One slot of the 1024 always stays free, so the ring is full when the advanced head would
		// equal midHead. While overflowC holds anything, new items go there too, so they queue up
		// behind the earlier overflow.
		if (ring.overflowC.isEmpty() && (next = ring.primaryHead + 1 & 0x3ff) != ring.midHead) {
			ring.midBuffer[ring.primaryHead] = o;
			ring.primaryHead = next;
			return;
		}
		ring.overflowC.add(o);
	}

	static String extractUrl(Template template) {
		assert template.owner.toLowerCase(Locale.ENGLISH).equals("url");
		String result;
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

	/**
	 * Returns the chunk if it is already in pendingLoads. Otherwise it starts a non-blocking
	 * request once per key, stores the future in pendingWrites and returns null, so callers must
	 * retry later.
	 */
	public static c_1601 requestChunk(ChunkRepository provider, int x, int z, boolean on_spawn) {
		long i = packChunkPos(x, z);
		c_1601 result;
		if ((result = (c_1601) BytecodeUtil.get(provider.pendingLoads, i)) != null) {
			return result;
		}
		if (!BytecodeUtil.containsKey(provider.pendingWrites, i)) {
			Future future = Clock.requestChunk(provider, x, z, false, on_spawn);
			BytecodeUtil.put(provider.pendingWrites, i, future);
		}
		return null;
	}

	public static void runLater(Runnable run, int delay) {
		PrioritizedBlockingQueue queue = WorkerExecutor.taskQueue;
		queue.insert(run, delay);
	}

	public static c_1996[] getEntries(FilteredCollection collection) {
		return collection.elements;
	}

	/**
	 * Runs only when the chunk and all four diagonal neighbours pass m_4. It then propagates light
	 * from neighbours and clears f_11570. With f_5182 set it marks a block range inset by 2 from
	 * the 3×3 chunk area: for chunk (0, 0), x runs from -14 to 30.
	 */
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
		if ((c3 = provider.m_7424(chunkX - 1, chunkZ - 1)) != null && c3.m_4()) {
			c_1601 c5;
			if ((c4 = provider.m_7424(chunkX + 1, chunkZ + 1)) != null && c4.m_4()) {
				c_1601 c6;
				if ((c5 = provider.m_7424(chunkX - 1, chunkZ + 1)) != null && c5.m_4()) {
					if ((c6 = provider.m_7424(chunkX + 1, chunkZ - 1)) != null && c6.m_4()) {
						propagateFromNeighbors(chunk);
						chunk.f_11570 = false;
						if (world.f_5182) {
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

	/**
	 * Uses this thread's scratch buffers. A first pass with flag false crosses each horizontal
	 * neighbour that passes m_4 and records it in the returned mask, bit i; four usable neighbours
	 * give 0xF. When f_9711.m_10131() holds, a second pass with flag true starts at the lower of
	 * the two height-map minima. Each pass drains the shared queue and clears it before the next.
	 */
	private static int propagateFromNeighbors(c_1601 chunk) {
		ThreadSafeBuffer buffers = (ThreadSafeBuffer) ThreadLocalHolder.local.get();
		ChunkRegion2 view = createLightContext(chunk);
		c_619 cache = buffers.cache;
		IntDeque writer = buffers.buffer;
		int maxY = getSectionCount(chunk);
		int facing = 0;
		for (int i = 0; i < 4; i++) {
			if ((0xf & (1 << i)) == 0) {
				continue;
			}
			// i & 1 picks the direction, -1 or +1, and i & 2 picks the axis: bits 0 and 1 step
			// along chunk x, bits 2 and 3 along chunk z.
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
				propagateAcrossBorder(view, chunk, neighbor, (i & 1) * 15, false, 0, Math.max(maxY, getSectionCount(neighbor)), cache, writer);
			}
			facing |= (1 << i);
		}
		if (!BytecodeUtil.isQueueEmpty(writer)) {
			propagateLight(writer, view, chunk, false, cache);
			BytecodeUtil.clearQueue(writer);
		}
		if (chunk.m_8389().f_9711.m_10131()) {
			maxY = getSectionCount(chunk);
			int minY = minOf(chunk.m_4173());
			for (int i = 0; i < 4; i++) {
				if ((0xf & (1 << i)) == 0) {
					continue;
				}
				int ofs = -1 + 2 * (i & 1);
				if ((i & 2) == 0) {
					c_1601 neighbor;
					if ((neighbor = getOrLoadChunk(view, chunk.f_9109 + ofs, chunk.f_11132)).m_4()) {
						propagateAcrossBorder(view, chunk, neighbor, (i & 1) * 15, true, Math.min(minY, minOf(neighbor.m_4173())), Math.max(maxY, getSectionCount(neighbor)), cache, writer);
					}
				} else {
					c_1601 neighbor;
					if ((neighbor = getOrLoadChunk(view, chunk.f_9109, chunk.f_11132 + ofs)).m_4()) {
						propagateAcrossBorder(view, chunk, neighbor, (i & 1) * 15, true, Math.min(minY, minOf(neighbor.m_4173())), Math.max(maxY, getSectionCount(neighbor)), cache, writer);
					}
				}
			}
			if (!BytecodeUtil.isQueueEmpty(writer)) {
				propagateLight(writer, view, chunk, true, cache);
				BytecodeUtil.clearQueue(writer);
			}
		}
		return facing;
	}

	public static int getActiveCount() {
		return WorkerExecutor.workers.size();
	}

	/**
	 * Matches by identity or equals. o is only used to build the message of the
	 * IllegalArgumentException thrown when no property matches.
	 */
	static int indexOf(c_1810 value, Object o, c_1810[] states) {
		for (int index = 0; index < states.length; index++) {
			if (states[index] == value
				|| states[index].equals(value)) {
				return index;
			}
		}
		throw new IllegalArgumentException(describeMissingProperty(value, o));
	}

	/**
	 * The byte at index holds a stack slot in its upper bits and a namespace flag in bit 0. A
	 * pending tag or a different namespace throws IOException, rethrown unchecked. Otherwise the
	 * slot and the entry after it are cleared and index steps back by one.
	 */
	public static void popContext(TagReader buffer, byte ns) {
		try {
			int length = buffer.index;
			byte first = buffer.bytes[length];
			if (buffer.tag != null || (first & 1) != ns) {
				throw new IOException("invalid context");
			}
			int length1;
			buffer.stack[length1 = first >>> 1] = null;
			buffer.stack[length1 + 1] = null;
			buffer.index = (short) (length - 1);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static ThreadBoundExecutor getServerData(MinecraftServer server) {
		return (ThreadBoundExecutor) server.FCe;
	}

	static c_1601 getChunkAt(ChunkRegion2 view, int blockX, int blockZ) {
		return getOrLoadChunk(view, blockX >> 4, blockZ >> 4);
	}

	public static void sendString(c_2941 source, String s) {
		source.m_464(new c_2239(s));
	}

	/**
	 * Coordinates go into the name as given, so (-1, 2) resolves to r.-1.2.mca.
	 */
	public static Path getRegionFile(Path location, int chunkX, int chunkZ) {
		return location.resolve(String.format("r.%d.%d.mca", chunkX, chunkZ));
	}

	/**
	 * Writes only the UTF-8 bytes of the name, with no length prefix, into an unpooled heap
	 * buffer.
	 */
	public static c_2571 createPluginMessage() {
		c_2571 buffer = new c_2571(Unpooled.buffer());
		buffer.writeBytes("miteren:main".getBytes(StandardCharsets.UTF_8));
		return buffer;
	}

	/**
	 * Checks the loaded cache first and falls back to loadChunkBlocking, which can block the
	 * caller.
	 */
	public static c_1601 getChunk(ChunkRepository provider, int x, int z) {
		c_1601 result;
		if ((result = Clock.getChunkAt(provider, x, z)) != null) {
			return result;
		}
		return loadChunkBlocking(provider, x, z);
	}

	/**
	 * An empty array yields Integer.MAX_VALUE.
	 */
	static int minOf(int[] values) {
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
		throw (T) t;
	}
}
