/*
 * Static helpers for a server's world code sit on a block-state container class. getCollisionBoxes
 * collects collision boxes around a query box from the world border, from blocks chunk by chunk
 * and from nearby entities. sendChunkUpdates and updatePlayerChunks keep a ring queue of packed
 * chunk keys per player: the first fills or merges entries when chunks change and then drains up
 * to 100 found chunks per player, and the second queues chunk changes when a player crosses a
 * chunk boundary. checkLightSeam and propagateLight compare and spread 4-bit light levels over
 * 4096-position sections. The other helpers decode packed palette ids, sort palettes, run tasks
 * from lock-guarded lists and keep a copy-on-write cache.
 */
package miteren;

import static miteren.Clock.*;

import miteren.plugin.FcCommonRtApi;
import miteren.plugin.FcCommonRtApi.ServerStartHandler;
import io.netty.handler.codec.DecoderException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import unnamed.c_1184;
import unnamed.c_1601;
import unnamed.c_1652;
import unnamed.c_1684;
import unnamed.c_1750;
import unnamed.c_1810;
import unnamed.c_1816;
import unnamed.c_1996;
import unnamed.c_2571;
import unnamed.c_2593;
import unnamed.c_26;
import unnamed.c_2674;
import unnamed.c_2738;
import unnamed.c_3178;
import unnamed.c_332;
import unnamed.c_619;
import unnamed.c_641;
import unnamed.c_648;
import unnamed.c_680;
import unnamed.c_825;

public final class FastBlockStateContainer extends c_1184 {
    /**
     * The int from getOpacity is narrowed to short, so only its low 16 bits are kept.
     */
    private short singleStateId = (short) getOpacity(ResourceHolder.fallbackResource);
    private long[] packedIds;
    private short[] palette;
    private short bitsPerEntry;

    /**
     * Builds a new list each call. With a null entity the scan uses a one-block margin, adds no
     * border boxes and scans no entities, so only block boxes from tickChunkBlocks are returned.
     */
    public static List getCollisionBoxes(c_2593 level, c_1996 entity, c_1816 box) {

        // PHASE 1: border shape
        c_2674 worldBorder = level.m_7128();
        // The margin is the backend value plus a quarter block, and it widens both the entity
        // section range and the chunk range.
        double entityMargin = Services.backend.getOpacity() + 0.25;

        // PHASE 2: entity state
        // magnitude:             horizontal margin for the chunks to scan
        // sectionMinY/MaxY:      entity sections to scan
        // overridesCollisionBox: whether the entity's class supplies its own box against other entities
        // wasInsideBorder:       whether the entity is inside the world border
        final double magnitude;
        final int sectionMinY, sectionMaxY;
        final boolean overridesCollisionBox, wasInsideBorder;
        if (entity == null) {
            magnitude = 1.0D;
            sectionMaxY = 0;
            sectionMinY = 0;
            overridesCollisionBox = false;
            wasInsideBorder = false;
        } else {
            // The horizontal margin is at least one block, so chunks just past the box edge are
            // still scanned.
            magnitude = Math.max(1.0D, entityMargin);
            // Section indices are clamped to 0..15; because '-' binds before '>>', the max is
            // (ceil - 1) >> 4. For example, with minY 70, maxY 71.8 and margin 2.25,
            // floor(67.75)=67 gives section 4, and ceil(74.05)-1=74 also gives section 4.
            sectionMinY = Math.max(0, RemapHelper.floor(box.f_6286 - entityMargin) >> 4);
            sectionMaxY = Math.min(15, RemapHelper.ceil(box.f_10505 + entityMargin) - 1 >> 4);

            Class entityClass = ((Object) entity).getClass();
            // Holds a per-thread map from entity class to a cached Boolean; on a miss the answer
            // comes from overridesMethod, which is given the same map.
            Map overrides = (Map) ClassCache.cache.get();
            Boolean cached = (Boolean) overrides.get(entityClass);
            overridesCollisionBox = cached != null ? cached.booleanValue() : overridesMethod(entityClass, overrides);
            wasInsideBorder = level.m_388(entity);
            // Keeps the entity's m_7716 flag equal to the negation of the inside-border result; it
            // is written only when the two disagree.
            if (entity.m_7716() == wasInsideBorder) {
                entity.m_1462(!wasInsideBorder);
            }
        }

        // PHASE 3: chunk range to scan
        int chunkMinX = RemapHelper.floor(box.f_11221 - magnitude) >> 4;
        int chunkMaxX = RemapHelper.ceil(box.f_5138 + magnitude - 1.0D) >> 4;
        int chunkMinZ = RemapHelper.floor(box.f_6478 - magnitude) >> 4;
        int chunkMaxZ = RemapHelper.ceil(box.f_11291 + magnitude - 1.0D) >> 4;

        // The block range starts as the box grown by one block on x and z; the border phase may
        // pull each side in to the border edge.
        double borderMinX = box.f_11221 - 1.0D;
        double borderMaxX = box.f_5138 + 1.0D;
        double borderMinZ = box.f_6478 - 1.0D;
        double borderMaxZ = box.f_11291 + 1.0D;

        List list = new ArrayList();

        // PHASE 4: world-border collision shapes
        // Only needed when the entity is inside the border.
        if (wasInsideBorder) {
            // Each border side that lies inside the grown range replaces that side of the range
            // and marks the border as hit, so blocks past the border are not scanned.
            boolean hitBorder = false;

            double shapeMinX = worldBorder.m_74();
            if (shapeMinX > borderMinX) {
                borderMinX = shapeMinX;
                hitBorder = true;
            }

            double shapeMaxX = worldBorder.m_5676();
            if (shapeMaxX < borderMaxX) {
                borderMaxX = shapeMaxX;
                hitBorder = true;
            }

            double shapeMinZ = worldBorder.m_3597();
            if (shapeMinZ > borderMinZ) {
                borderMinZ = shapeMinZ;
                hitBorder = true;
            }

            double shapeMaxZ = worldBorder.m_6184();
            if (shapeMaxZ < borderMaxZ) {
                borderMaxZ = shapeMaxZ;
                hitBorder = true;
            }

            if (hitBorder) {
                List collector = list;
                c_2674 shape = worldBorder;
                c_1816 queryBox = box;
                double bMinX = shape.m_74();
                double bMaxX = shape.m_5676();
                double bMinZ = shape.m_3597();
                double bMaxZ = shape.m_6184();
                // A box wholly past any border side is added whole. Otherwise one slab is added
                // per side that sticks out: for x from 9 to 11 with a border min of 10, the slab
                // spans x 9..10 over the box's full y and z.
                if (queryBox.f_11221 >= bMaxX || queryBox.f_5138 <= bMinX || queryBox.f_6478 >= bMaxZ || queryBox.f_11291 <= bMinZ) {
                    collector.add(queryBox);
                } else {
                    if (queryBox.f_11221 < bMinX)
                        collector.add(new c_1816(queryBox.f_11221, queryBox.f_6286, queryBox.f_6478, bMinX, queryBox.f_10505, queryBox.f_11291));
                    if (queryBox.f_5138 > bMaxX)
                        collector.add(new c_1816(bMaxX, queryBox.f_6286, queryBox.f_6478, queryBox.f_5138, queryBox.f_10505, queryBox.f_11291));
                    if (queryBox.f_6478 < bMinZ)
                        collector.add(new c_1816(queryBox.f_11221, queryBox.f_6286, queryBox.f_6478, queryBox.f_5138, queryBox.f_10505, bMinZ));
                    if (queryBox.f_11291 > bMaxZ)
                        collector.add(new c_1816(queryBox.f_11221, queryBox.f_6286, bMaxZ, queryBox.f_5138, queryBox.f_10505, queryBox.f_11291));
                }
            }
        }

        // PHASE 5: block and entity collision boxes, chunk by chunk
        int blockMinX = RemapHelper.floor(borderMinX);
        // Using ceil(max - 1) keeps a box edge that sits exactly on an integer from reaching the
        // next block: a max of 11.0 gives block 10.
        int blockMaxX = RemapHelper.ceil(borderMaxX - 1.0D);

        // The y range starts one block below the box and is clamped to 0..255.
        int minY = Math.max(0, RemapHelper.floor(box.f_6286) - 1);
        int maxY = Math.min(255, RemapHelper.ceil(box.f_10505));
        int blockMinZ = RemapHelper.floor(borderMinZ);
        int blockMaxZ = RemapHelper.ceil(borderMaxZ - 1.0D);
        // A thread-local mutable position is reused for all block lookups instead of allocating
        // one per block.
        c_619 mutablePos = (c_619) ClassCache.threadLocal.get();

        for (int chunkZ = chunkMinZ; chunkZ <= chunkMaxZ; ++chunkZ) {
            // The bounds are local to the chunk and clamped to 0..15; for chunks at the edge of
            // the range they can end up below 0 or above 15, and the check before tickChunkBlocks
            // skips those chunks.
            int sectionMinZ = Math.max(0, blockMinZ - (chunkZ << 4));
            int sectionMaxZ = Math.min(15, blockMaxZ - (chunkZ << 4));

            for (int chunkX = chunkMinX; chunkX <= chunkMaxX; ++chunkX) {
                // Chunks the provider returns as null are skipped for both block and entity boxes.
                c_1601 levelchunk = level.m_4298().m_7424(chunkX, chunkZ);
                if (levelchunk == null)
                    continue;

                int sectionMinX = Math.max(0, blockMinX - (chunkX << 4));
                int sectionMaxX = Math.min(15, blockMaxX - (chunkX << 4));
                if (sectionMinZ < 16 && sectionMinX < 16 && sectionMaxZ >= 0 && sectionMaxX >= 0)
                    tickChunkBlocks(levelchunk, sectionMinX, minY, sectionMinZ, sectionMaxX, maxY, sectionMaxZ, entity, box, mutablePos, list);
                if (entity != null) {
                    // Entities whose class does not override the box method go through
                    // PacketUtil.collectCollisions; the others go through the scan below, which
                    // also asks the entity for a box against each neighbour.
                    if (!overridesCollisionBox)
                        PacketUtil.collectCollisions(levelchunk, entity, box, sectionMinY, sectionMaxY, list);
                    else
                        addEntityBoxesWithOwnBox(levelchunk, entity, box, sectionMinY, sectionMaxY, overridesCollisionBox, list);
                }
            }
        }

        return list;
    }

    /**
     * Sets the queue's write index directly and returns the same value.
     */
    public static int setIndex(PrioritizedBlockingQueue queue, int index) { queue.tertiaryTail = index; return index; }

    public static void setFcp(c_1684 inst, int value) {
        inst.FCp = value;
    }

    /**
     * Grows the entity box by 0.25 on every axis and scans the chosen sections for other entities
     * that intersect it. It skips the entity itself and any entity for which entity.m_9132(other)
     * is true, then adds the other's box, the entity's box against it and the boxes of its parts,
     * each only when it intersects the unexpanded entity box.
     */
    private static void addEntityBoxesWithOwnBox(c_1601 chunkA, c_1996 entity, c_1816 entityBox, int sectionMinY, int sectionMaxY, boolean overridesCollisionBox, List list) {
        c_825[] sections = chunkA.m_5143();
        double expandedMinX = entityBox.f_11221 - 0.25D;
        double expandedMaxX = entityBox.f_5138 + 0.25D;
        double expandedMinZ = entityBox.f_6478 - 0.25D;
        double expandedMaxZ = entityBox.f_11291 + 0.25D;
        double expandedMinY = entityBox.f_6286 - 0.25D;
        double expandedMaxY = entityBox.f_10505 + 0.25D;
        for (int sectionIndex = sectionMinY; sectionIndex <= sectionMaxY; ++sectionIndex) {
            // Sections are read by index from sectionMinY to sectionMaxY; the caller clamps both
            // to 0..15.
            c_825 sectionEntities = sections[sectionIndex];
            if (sectionEntities.isEmpty())
                continue;
            for (Iterator iterator = sectionEntities.iterator(); iterator.hasNext();) {
                c_1996 other = (c_1996) iterator.next();
                if (other == entity || !other.m_7355().m_4504(expandedMinX, expandedMinY, expandedMinZ, expandedMaxX, expandedMaxY, expandedMaxZ))
                    continue;
                if (entity.m_9132(other))
                    continue;
                c_1816 vehicleShape = other.m_9078();
                if (vehicleShape != null && entityBox.m_2070(vehicleShape))
                    list.add(vehicleShape);
                if (overridesCollisionBox) {
                    c_1816 passengerShape = entity.m_4486(other);
                    if (passengerShape != null && entityBox.m_2070(passengerShape))
                        list.add(passengerShape);
                }
                // A non-null parts array is passed to collectCollidingBoxes with the same list, so
                // part boxes join the same result.
                c_1996[] parts = other.m_442();
                if (parts != null)
                    collectCollidingBoxes(parts, entity, entityBox, overridesCollisionBox, list);
            }
        }
    }

    /**
     * Clears the writable flag and reads the listener list under the lock, then runs every task
     * after releasing it, so tasks that lock the same RegionFile do not wait on this thread.
     */
    static void runCompletionTasks(RegionFile inst) {
        List pendingCopy;
        synchronized(inst) {
            inst.writable = false;
            pendingCopy = inst.listeners;
        }
        for (Runnable flushOp : (List<Runnable>) pendingCopy)
            flushOp.run();
    }

    /**
     * A synchronized copy-on-write cache keyed by state identity. A hit returns the stored array
     * itself, so every caller for a state shares one array instance.
     */
    static synchronized Comparable[] getAllowedValues(c_1810 state)
    {
        Map originalRegistry, updatedRegistry;
        Comparable[] allowedPropertyOrder;
        if ((allowedPropertyOrder = (Comparable[])(originalRegistry = SortingRegistry.cache).get(state)) != null)
            return allowedPropertyOrder;
        // copy-on-write: readers keep using the old map
        (updatedRegistry = new IdentityMap(originalRegistry.size() + 1)).putAll(originalRegistry);
        allowedPropertyOrder = (Comparable[])state.m_8202().toArray(new Comparable[0]);
        updatedRegistry.put(state, allowedPropertyOrder);

        SortingRegistry.cache = updatedRegistry;
        return allowedPropertyOrder;
    }

    /**
     * Pops the last listener (LIFO order) under the lock and sets the list to null once it is
     * empty, so a later call returns without work; the task runs outside the lock.
     */
    static void runNextTask(RegionFile handle) {
        Runnable resumeTask;
        synchronized(handle) {
            List pauseTasks;
            if ((pauseTasks = handle.listeners) == null)
                return;
            resumeTask = (Runnable)pauseTasks.remove(pauseTasks.size() - 1);
            if(pauseTasks.isEmpty())
                handle.listeners = null;
        }
        resumeTask.run();
    }

    /**
     * Adds to a 1024-slot ring (index mask 0x3FF) or to an overflow list.
     */
    public static void enqueue(PrioritizedBlockingQueue queue, Object element) {
        int nextTail;
        // the ring holds 1024 slots; once full (or already spilled) elements go to the overflow list
        if(queue.overflowA.isEmpty() && (nextTail = queue.tertiaryTail + 1 & 0x3FF) != queue.primaryTail) {
            queue.primaryBuffer[queue.tertiaryTail] = element;
            queue.tertiaryTail = nextTail;
        } else
            queue.overflowA.add(element);
    }

    public static void onServerStart(MinecraftServer server) {
        // With assertions on, a second start with an executor already set fails.
        if(!ThreadBoundExecutor.assertionsOff && server.FCe != null) throw new AssertionError();
        // The executor is bound to the Thread held in a Thread-typed field of this server
        // instance, read through BytecodeUtil.fieldValue.
        server.FCe = new ThreadBoundExecutor((Thread)BytecodeUtil.fieldValue(MinecraftServer.class, Thread.class, server));
        boolean loadCommand = ModFlags.serverAssertionsDisabled;
        if(ServerStartRegistry.handlers.isEmpty())
            return;
        // Registered handlers are called in list order, after the executor is set, so they can use
        // server.FCe.
        for (FcCommonRtApi.ServerStartHandler eventListener : (List<FcCommonRtApi.ServerStartHandler>) ServerStartRegistry.handlers) {
            eventListener.onServerStart(server);
        }

    }

    /**
     * Works in two passes. The first merges or sends changes for each changed chunk to the players
     * in its FCs list. The second drains each player's chunk queue, sending one shared c_1750
     * object per chunk.
     */
    public static void sendChunkUpdates(c_641 world, List changedChunks) {
        List packets = Registry.packets;
        for (c_1601 chunk : (List<c_1601>) changedChunks) {

            long key = packChunkPos(chunk.f_9109, chunk.f_11132);
            // The low 16 bits of FCde are the change bits OR-ed into queue entries; the chunk key
            // leaves those bits clear, which the masked compare below relies on.
            int keyBits = chunk.FCde & 65535;
            ShortOpenHashSet remainingPositions = getLightBuffer(chunk);

            // Every chunk in changedChunks must carry at least one changed position.
            if (!Registry.assertionsDisabled && remainingPositions.isEmpty()) throw new AssertionError();
            for(c_3178 player : (List<c_3178>) (List) chunk.FCs) {
                LongRingBuffer ticketRing = getChunkQueue(player);
                boolean claimedTicket = false;
                LongRingIterator ticketCursor = new LongRingIterator(ticketRing);
                while(ticketCursor.hasNext()) {
                    long entry;
                    // The mask drops the low 16 change bits, so any queued entry for the same
                    // chunk matches whatever bits it already holds.
                    if(((entry = ticketCursor.nextLong()) & 0xFFFFFFFFFFFF0000L) == key) {
                        claimedTicket = true;
                        // Merges this batch's change bits into the existing queue entry, so the
                        // player gets one combined update for the chunk later instead of packets
                        // now.
                        ticketCursor.setValue(entry | keyBits);
                        break;
                    }
                }
                // The player has no queued entry for this chunk, so the change is either queued or
                // sent at once as packets.
                if(!claimedTicket) {
                    // too many changes: queue the chunk for the player instead of sending block packets
                    if(remainingPositions.size() >= 64) {
                        RemapHelper.queueAdd(ticketRing, key | keyBits);
                        continue;
                    }
                    // The shared packet list is built by the first player that needs it and reused
                    // for the chunk's other players; it is cleared once the chunk is done.
                    if(packets.isEmpty())
                        collectTileEntities(chunk, remainingPositions, packets);
                    for (c_26 packet : (List<c_26>) packets) {
                        player.f_3684.m_5959(packet);
                    }
                }
            }

            // The change state is reset per chunk so the next batch starts empty. changedChunks is
            // emptied afterwards so each chunk is handled once.
            chunk.FCde = 0;
            remainingPositions.clear();
            packets.clear();
        }
        changedChunks.clear();

        // Second pass: each player's queue is drained until it is empty or 100 loaded chunks have
        // been sent.
        ChunkRepository chunkStore = ((ChunkRepository) ((c_2593) world).FCi);
        Map chunkPackets = Registry.chunkPackets;
        for (c_332 entity : (List<c_332>) (List) world.f_5617) {
            // The class is compared exactly, so only c_3178 itself is handled and subclasses are
            // skipped.
            if (((Object)entity).getClass() != c_3178.class) continue;
            c_3178 player = (c_3178)(Object)entity;
            LongRingBuffer relevantChunks = getChunkQueue(player);
            if(RemapHelper.queueIsEmpty(relevantChunks))
                continue;
            int visitedChunks = 0;
            while (visitedChunks < 100 && !RemapHelper.queueIsEmpty(relevantChunks)) {
                long value = RemapHelper.queuePoll(relevantChunks);

                // Entry layout: x in bits 16..39, sign-extended by shifting left 24 and then
                // arithmetically right 40; z in bits 40..63; the change field in bits 0..15. For
                // example, 24 one-bits for x decode to -1.
                int chunkX = (int)((value << 24) >> 40);
                int chunkZ = (int)(value >> 40);
                int chunkIndex = (int)(value & 65535L);

                c_1601 chunkB = getChunkAt(chunkStore, chunkX, chunkZ);
                if(chunkB != null) {
                    // A change field of all ones adds the player to chunkB.FCs, creating the list
                    // on first use and never adding the same player twice.
                    if(chunkIndex == 65535) {
                        List entries;
                        if((entries = chunkB.FCs) == null) {
                            entries = new ArrayList();

                            chunkB.FCs = entries;
                            entries.add(player);
                        } else if(!entries.contains(player))
                            entries.add(player);
                    }
                    c_1750 chunkTask;
                    // One c_1750 per chunk is cached for this call, so players asking for the same
                    // chunk get the same object, built with the chunkIndex of the first player;
                    // the map is cleared at the end.
                    if((chunkTask = (c_1750)chunkPackets.get(chunkB)) == null) {
                        chunkTask = new c_1750(chunkB, chunkIndex);
                        chunkPackets.put(chunkB, chunkTask);
                    }
                    player.f_3684.m_5959(chunkTask);
                    // Only chunks that were found count toward the 100 limit; entries for missing
                    // chunks are polled and dropped without counting.
                    visitedChunks++;
                }

            }
        }
        Registry.chunkPackets.clear();


    }

    public static void updatePlayerChunks(c_641 levelA, c_3178 player) {

        long seed;
        // A stored position of Long.MIN_VALUE means the player has no recorded chunk, and nothing
        // is updated.
        if((seed = player.FCl) == -9223372036854775808L)
            return;
        int chunkX = RemapHelper.floor(player.f_808) >> 4;
        int chunkZ = RemapHelper.floor(player.f_2820) >> 4;
        int lastX = RemapHelper.unpackX(seed);
        int lastZ = RemapHelper.unpackZ(seed);
        int movementX = chunkX - lastX;
        int movementZ = chunkZ - lastZ;
        if(movementX == 0 && movementZ == 0) return;    // skip if still in the same chunk
        player.FCl = packCoords(chunkX, chunkZ);
        ChunkRepository chunkStore = ((ChunkRepository) ((c_2593) levelA).FCi);
        int viewDistance = player.FCv;
        boolean horizontalOnly = player.FCc;
        // Offsets cover the view square or area for this distance. They are applied from the old
        // center to find chunks that are left and from the new center, mirrored, to find chunks
        // that are entered.
        int[] requiredPositions = CompactStateStorage.buildSpiralOffsets(viewDistance, horizontalOnly);
        LongRingBuffer storedPlayer = getChunkQueue(player);

        for (int index = 0, count = requiredPositions.length; index < count; ++index) {
            int requiredX;
            // low 16 bits: x offset, high 16 bits: z offset
            short x_offset = (short)(requiredX = requiredPositions[index]);
            int z_offset = requiredX >> 16;


            // The old chunk at offset o lies at o - movement from the new center; if that is still
            // in range, nothing changes. Otherwise the old chunk is left, and the mirrored new
            // chunk, at movement - o from the old center, is entered. For example, with distance 2
            // and a move of +1 in x, offset -2 gives |−3| > 2, so chunk lastX-2 is dropped and
            // chunkX+2 is added.
            if(isInRange(Math.abs(x_offset - movementX), Math.abs(z_offset - movementZ),
                    viewDistance, horizontalOnly))
                continue;
            PacketUtil.removeEntityFromChunk(chunkStore, lastX + x_offset, lastZ + z_offset, player, storedPlayer);
            PacketUtil.updateChunkStatusFlags(chunkStore, chunkX - x_offset, chunkZ - z_offset, storedPlayer);
        }
    }

    // compares light values along the border of two neighbouring chunks
    private static void checkLightSeam(c_648 propagator, c_1601 chunkA, c_1601 chunkB,
                          int checkMode, boolean downIsSky, int startY, int endY, c_619 propagationModel, IntDeque data) {
        // A nibble array byte index is y*128 + z*8 + x/2. baseIndex picks the z row checkMode in
        // chunkA; secondaryOffset and highNibbleOffset reach the facing row in chunkB. With
        // checkMode 0, row z=0 meets row z=15, which is +120 bytes or +240 block indices.
        int sectionStart = startY >>> 4;
        int baseIndex = checkMode << 3;
        int secondaryOffset = 120 - 2 * baseIndex;
        int highNibbleOffset = checkMode * -32 + 240;
        int[] tableA = null, tableB = null;
        if(downIsSky) {
            tableA = chunkA.m_4173();
            tableB = chunkB.m_4173();
        }
        // endY is compared with section indices, so it is an exclusive section bound; only the
        // first section starts part way, at layer startY & 15.
        for(int sectionIndex = sectionStart; sectionIndex < endY; ++sectionIndex) {
            c_680 sectionA = chunkA.m_8438()[sectionIndex];
            c_680 sectionB = chunkB.m_8438()[sectionIndex];
            if(!downIsSky && sectionA == null && sectionB == null)
                continue;
            byte[] lightA, lightB;
            if(downIsSky) {
                lightA = sectionA != null ? sectionA.m_76().m_10103() : null;
                lightB = sectionB != null ? sectionB.m_76().m_10103() : null;
            } else {
                lightA = sectionA != null ? sectionA.m_10059().m_10103() : null;
                lightB = sectionB != null ? sectionB.m_10059().m_10103() : null;
            }
            int baseIdx = baseIndex;
            if(sectionIndex == sectionStart) baseIdx += ((startY & 15) << 7);
            // Each outer step covers one y layer: the inner loop reads 8 bytes (16 blocks along x)
            // and adds 8, and the outer step adds 120 more, 128 bytes in all.
            for(; baseIdx < 2048; baseIdx += 120) {      // 2048: bytes in a section's nibble array
                for(int slot = 0; slot < 8; ++slot) {
                    byte headLight;
                    if(lightA != null)
                        headLight = lightA[baseIdx];
                    else if(!downIsSky) headLight = 0;
                    else {
                        headLight = 0;
                        int yPos = sectionIndex << 4 | baseIdx >>> 7;
                        if(tableA[baseIdx << 1 & 255] <= yPos) headLight = 15;
                        if(tableA[baseIdx << 1 & 255 | 1] <= yPos) headLight |= 240;
                    }
                    int otherIdx = baseIdx + secondaryOffset;
                    byte tailLight;
                    if(lightB != null)
                        tailLight = lightB[baseIdx + secondaryOffset];
                    else if(!downIsSky) tailLight = 0;
                    else {
                        tailLight = 0;
                        int yPos = sectionIndex << 4 | otherIdx >>> 7;
                        if(tableB[otherIdx << 1 & 255] <= yPos) tailLight = 15;
                        if(tableB[otherIdx << 1 & 255 | 1] <= yPos) tailLight |= 240;
                    }
                    for(int nibbleOffset = 0; nibbleOffset < 2; ++nibbleOffset) {
                        int headLightLevel = (headLight >>> (nibbleOffset << 2)) & 15;
                        int tailLightLevel = (tailLight >>> (nibbleOffset << 2)) & 15;
                        // A difference of 1 between facing blocks is accepted; 2 or more hands
                        // both block indices and levels to Clock.propagateLight.
                        if(Math.abs(headLightLevel - tailLightLevel) >= 2) {
                            int columnIndex = baseIdx << 1 | nibbleOffset;
                            Clock.propagateLight(propagator, chunkA, chunkB, downIsSky, sectionIndex, columnIndex, columnIndex + highNibbleOffset, headLightLevel, tailLightLevel, propagationModel, data);
                        }
                    }
                    ++baseIdx;
                }
            }
        }
    }

    /**
     * Removes the task list for this chunk key under the regions lock, takes its last task and
     * puts the list back only if tasks remain, so an emptied list leaves no entry; the task runs
     * after the lock is released.
     */
    static void runNextChunkTask(ChunkRepository chunkStore, int chunkX, int chunkZ) {
        long regionKey = packCoords(chunkX, chunkZ);
        Runnable flushTask;
        synchronized(chunkStore.regions) {
            List flushTasks;
            if((flushTasks = (List) BytecodeUtil.removeKey(chunkStore.pendingTasks, regionKey)) == null)
                return;
            flushTask = (Runnable)flushTasks.remove(flushTasks.size() - 1);
            if(!flushTasks.isEmpty())
                BytecodeUtil.put(chunkStore.pendingTasks, regionKey, flushTasks);
        }
        flushTask.run();
    }

    /**
     * The reference count is raised while the lock is still held, so the returned RegionFile
     * carries a reference the caller owns; null means no entry for this key.
     */
    static RegionFile getPendingLoad(ChunkRepository chunkStore, int chunkX, int chunkZ) {
        long regionKey = packCoords(chunkX, chunkZ);
        RegionFile existingLoad;
        synchronized(chunkStore.regions) {
            if((existingLoad = (RegionFile)BytecodeUtil.get(chunkStore.regions, regionKey)) != null)
                incrementRefs(existingLoad);
        }
        return existingLoad;
    }

    // no faster form is shown: the same check as the host getter
    static boolean isChunkReadyFast(c_1601 inst) {
        return inst.m_115();
    }

    static boolean isChunkReady(c_1601 inst) {
        if(ModFlags.chunkAssertionsDisabled)
            return isChunkReadyFast(inst);
        return inst.m_115();

    }

    // polynomial approximation of atan
    public static double fastAtan(double newValue) {
        double absValue;
        // Range reduction: for |x| > 1 the polynomial is evaluated at 1/|x| and the result is
        // taken from π/2, keeping the input within 0..1.
        double angle = (absValue = Math.abs(newValue)) <= 1.0D ? absValue : 1.0D / absValue;
        double angleSquared = angle * angle;
        angle += angle * (angleSquared * (angleSquared * (angleSquared * -0.0464964749D
                + 0.15931422D) - 0.327622764D));
        // Worked example: for x = -2, angle 0.5 gives about 0.46366, and π/2 minus that gives
        // 1.10713, which is then negated to -1.10713.
        return ((absValue > 1.0D ? 1.5707963267948966 - angle : angle) * (newValue < 0.0D ? -1.0D : 1.0D));
    }

    // reads 4096 ids of indexSize bits each, mapped through the palette table when one is given
    static void readPackedIds(c_2571 inst, int indexSize, int intSize, int length, int[] paletteTable, long[] seed) {
        // When the stored width equals the read width and no palette is used, the longs are copied
        // as they are; seed.length sets how many are read.
        if(intSize == indexSize && paletteTable == null)
            for (int seedIndex = 0; seedIndex < seed.length; seedIndex++)
                seed[seedIndex] = inst.readLong();
        else {
            long elementMask = (1L << indexSize) - 1L;
            long nextValue = inst.readLong();
            // elementIndex counts the bits still unread in nextValue, which has already been
            // shifted so its next id sits in the low bits.
            int elementIndex = 64;
            for (int elementSlot = 0; elementSlot < 4096; elementSlot++) {
                int remainingSlots;
                int resultIndex;
                // Spanning example: with indexSize 5 and 4 bits left, the 4 low bits come from the
                // current long and 1 bit from the next; 63 bits then remain, and the next long is
                // shifted right by 1.
                if((remainingSlots = (indexSize - elementIndex)) > 0) {
                    // the id continues in the next long
                    int lowBits = (int)(nextValue & (1 << elementIndex) - 1);
                    long followingValue = inst.readLong();
                    resultIndex = (int)(lowBits | followingValue << elementIndex & elementMask);
                    elementIndex = 64 - remainingSlots;
                    nextValue = followingValue >>> remainingSlots;
                } else {
                    resultIndex = (int)(nextValue & elementMask);
                    elementIndex -= indexSize;
                    nextValue >>>= indexSize;
                }
                // Ids above length are rejected with a DecoderException before any palette lookup.
                if(resultIndex > length)
                    throw new DecoderException("invalid id: " + String.valueOf(resultIndex));
                if(paletteTable != null)
                    resultIndex = paletteTable[resultIndex];
                // Each decoded value is stored at slot elementSlot with intSize bits per entry
                // through setPackedBits.
                setPackedBits(seed, intSize, elementSlot, resultIndex);
            }
        }
    }

    static void attachTileEntity(c_2593 level, c_2738 entity) {
        if(entity.m_9867() != level)
            entity.m_9087(level);
        // When the level flag f_5182 is set, m_10460 is called with the block's current state as
        // both the old and the new state, and flag value 2.
        if(level.f_5182) {
            c_1652 state = level.m_766(entity.m_8710());
            level.m_10460(entity.m_8710(), state, state, 2);
        }
    }

    /**
     * Position indices are x + z*16 + y*256 over a 16x16x16 section, and queues[n-1] holds the
     * positions at level n. Positions in readIndices are never queued by neighbours.
     */
    static void propagateLight(LongBitSet[] queues, LongBitSet readIndices, c_680 incomingSection, boolean skyLighting) {
        LongBitSet[] columnQueues = queues;
        LongBitSet initialColumn = readIndices;
        int currentLevel;
        // From level 15 down to 2, each position spreads level-1 to its six neighbours inside the
        // section. Level 1 is not spread because it would give 0.
        for(currentLevel = 15; currentLevel > 1; --currentLevel) {
            LongBitSet currentProcessing = columnQueues[currentLevel - 1];
            RemapHelper.union(initialColumn, currentProcessing);
            int dequeuedIndex = -1;
            while((dequeuedIndex = RemapHelper.nextSetBit(currentProcessing, dequeuedIndex + 1)) >= 0) {
                int localX = dequeuedIndex & 15;
                int localY = dequeuedIndex >>> 8;
                int localZ = (dequeuedIndex >>> 4) & 15;
                int targetIndex;
                int targetQueueLevel;
                if(localY > 0 && !RemapHelper.get(initialColumn, targetIndex = dequeuedIndex - 256) && (targetQueueLevel = currentLevel - 1) > 0)
                    RemapHelper.set(columnQueues[targetQueueLevel - 1], targetIndex);
                if(localZ > 0 && !RemapHelper.get(initialColumn, targetIndex = dequeuedIndex - 16) && (targetQueueLevel = currentLevel - 1) > 0)
                    RemapHelper.set(columnQueues[targetQueueLevel - 1], targetIndex);
                if(localX > 0 && !RemapHelper.get(initialColumn, targetIndex = dequeuedIndex - 1) && (targetQueueLevel = currentLevel - 1) > 0)
                    RemapHelper.set(columnQueues[targetQueueLevel - 1], targetIndex);
                if(localX < 15 && !RemapHelper.get(initialColumn, targetIndex = dequeuedIndex + 1) && (targetQueueLevel = currentLevel - 1) > 0)
                    RemapHelper.set(columnQueues[targetQueueLevel - 1], targetIndex);
                if(localZ < 15 && !RemapHelper.get(initialColumn, targetIndex = dequeuedIndex + 16) && (targetQueueLevel = currentLevel - 1) > 0)
                    RemapHelper.set(columnQueues[targetQueueLevel - 1], targetIndex);
                if(localY < 15 && !RemapHelper.get(initialColumn, targetIndex = dequeuedIndex + 256) && (targetQueueLevel = currentLevel - 1) > 0)
                    RemapHelper.set(columnQueues[targetQueueLevel - 1], targetIndex);
            }
            // Positions in readIndices are removed from the next lower queue, so a position
            // already reached at a higher level is not kept at a lower one.
            RemapHelper.subtract(columnQueues[currentLevel - 2], initialColumn);
        }

        // write each queued position's level into the section's nibble array
        byte[] lightData = (skyLighting ? incomingSection.m_76() : incomingSection.m_10059()).m_10103();
        for(currentLevel = 15; currentLevel > 0; --currentLevel) {
            LongBitSet currentProcessing = columnQueues[currentLevel - 1];
            int dequeuedIndex = -1;
            while ((dequeuedIndex = RemapHelper.nextSetBit(currentProcessing, dequeuedIndex + 1)) >= 0) {
                // Two positions share a byte: an even index uses the low nibble and an odd index
                // the high nibble.
                int storageBitOffset = (dequeuedIndex & 1) << 2;
                int byteIndex = dequeuedIndex >>> 1;
                if(!Clock.assertionsDisabled && (lightData[byteIndex] >>> storageBitOffset & 15) != 0
                        && (lightData[byteIndex] >>> storageBitOffset & 15) != 15) throw new AssertionError();
                // The level is OR-ed into the nibble, which is correct when the nibble starts at
                // 0; the assertion also allows 15, which OR leaves as 15.
                lightData[byteIndex] = (byte) (lightData[byteIndex] | (currentLevel << storageBitOffset));
            }
        }
        // All bit sets are cleared before returning, so the caller can reuse them empty on the
        // next call.
        RemapHelper.clearBits(initialColumn);

        for (LongBitSet currentProcessing : columnQueues)
            RemapHelper.clearBits(currentProcessing);
    }

    /**
     * Returns null when entries are already in non-decreasing order, comparing them unsigned.
     * Otherwise it sorts the first length entries in place and returns a map from old slot to new
     * slot: [5,2,9] becomes [2,5,9], and the map is [1,0,2].
     */
    static int[] sortPalette(short[] elements, int length) {
        boolean sorted = true;
        int previousEntry = -1;
        for(int iterationIndex = 0; iterationIndex < length; ++iterationIndex) {
            int paletteEntry;
            if((paletteEntry = elements[iterationIndex] & '\uffff') < previousEntry) {
                sorted = false;
                break;
            }
            previousEntry = paletteEntry;
        }
        // already in ascending order: no remapping needed
        if(sorted) return null;
        int[] paletteIndices = new int[length];
        // The original order must be copied before sorting, because the in-place sort overwrites
        // it and each old value is then looked up in the sorted array.
        short[] segmentedPalette = Arrays.copyOf(elements, length);
        sortShorts(elements, length);
        for(int slotIndex = 0; slotIndex < length; slotIndex++)
            paletteIndices[slotIndex] = binarySearch(elements, length, segmentedPalette[slotIndex] & '\uffff');
        return paletteIndices;
    }



}
