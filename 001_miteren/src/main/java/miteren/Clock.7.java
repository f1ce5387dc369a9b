package miteren;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousFileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

import net.minecraft.server.MinecraftServer;
import unnamed.c_1184;
import unnamed.c_150;
import unnamed.c_1601;
import unnamed.c_1636;
import unnamed.c_1642;
import unnamed.c_1810;
import unnamed.c_2214;
import unnamed.c_2224;
import unnamed.c_2239;
import unnamed.c_2350;
import unnamed.c_2571;
import unnamed.c_2593;
import unnamed.c_2604;
import unnamed.c_2941;
import unnamed.c_3178;
import unnamed.c_641;
import unnamed.c_680;
import unnamed.c_742;
import unnamed.c_886;

public final class Clock extends c_1184
{
    private short paletteBits = (short) toStateId(EmptyBlockState.fallbackResource);
    private long[] blockData;
    private short[] palette;
    private short bitsPerEntry;

    /**
     * Accepts 3 or 6 hex digits. A wrong length or a parse failure gives 0.
     */
    private static int parseHexColor(String hex) {
        if (hex.length() != 3 && hex.length() != 6)  return 0;
        int rgb;
        try  { rgb = Integer.valueOf(hex, 16); }
        catch (NumberFormatException e)  { e.printStackTrace();  return 0; }
        // A 3-digit value doubles each digit, so "f80" becomes 0xff8800.
        if(hex.length() == 3) rgb = (rgb&0xf00)<<12 | (rgb&0xf00)<<8 | (rgb&0xf0)<<8 | (rgb&0xf0)<<4 | (rgb&0xf)<<4 | (rgb&0xf);
        return rgb;
    }

    // largest value, never below 0
    private static int maxOf(int[] values) {
        // An empty array gives 0.
        int max = 0;
        for (int v : values) {
            if (v > max)  max = v;
        }
        return max;
    }

    public static void updateLighting(c_1601 chunk, boolean fast) {
        if (fast) {
            beginLightUpdate(chunk);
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
                // With a minimum height of 64: minSection is 4, limit is 51, and lowerBelow and
                // lowerAbove are both 3 (50 >>> 4 and 51 >>> 4).
                lowerBelow = Math.max(0, limit - 1) >>> 4;
                lowerAbove = Math.max(0, limit) >>> 4;
                topSection = maxOf(c.m_4173()) >>> 4;
            } else {
                // MAX_VALUE keeps the y >= lowerBelow and y > lowerAbove tests false. A topSection
                // of 0 keeps the y < topSection block from ever running.
                lowerBelow = Integer.MAX_VALUE;
                lowerAbove = Integer.MAX_VALUE;
                topSection = 0;
                minSection = 0;
            }

            LightBuffers buffers;
            LightMask[] masks = (buffers = (LightBuffers) LightScratch.buffers.get()).sectionMasks;
            LightMask scratch;
            // All 15 masks are cleared. Index 14 is the one filled from the height map and tested
            // for propagate.
            BytecodeUtil.clearMask(scratch = buffers.scratch);
            for (int n = 0; n < 15; n++) {
                BytecodeUtil.clearMask(masks[n]);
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
                    // The section above is read only for the first empty slot under an existing
                    // section. Later slots rely on propagate, which stays set until the next
                    // existing section.
                    c_680 above = !checkedAbove && y + 1 < sections.length ? sections[y + 1] : null;
                    c_680 below = y > 0 ? sections[y - 1] : null;
                    checkedAbove = true;
                    c_680 created = null;
                    boolean changed = false;
                    if (above != null) {
                        changed = gatherLight(above, -1, false, masks);
                    }
                    if (below != null) {
                        changed |= gatherLight(below, 1, false, masks);
                    }
                    // A slot is filled when a neighbour contributed light or when propagate
                    // carries it down from a section made above.
                    if (changed || propagate) {
                        sections[y] = created = createSection(c, y, true);
                        if (changed) {
                            spreadLight(masks, scratch, created, false);
                            // Reset so that the sky pass below reports only its own changes.
                            changed = false;
                        }
                    }
                    if (y < topSection) {
                        assert hasSkyLight;
                        if (above != null && y >= lowerBelow) {
                            changed |= gatherLight(above, -1, true, masks);
                        } else if (y >= minSection) {
                            markSkyColumns(c.m_4173(), y, masks[14]);
                            changed = true;
                        }
                        if (below != null && y > lowerAbove) {
                            changed |= gatherLight(below, 1, true, masks);
                        }
                        if (changed) {
                            // Reuses the section created in the first pass, if there was one.
                            if (created == null) {
                                sections[y] = created = createSection(c, y, false);
                            }
                            if (!BytecodeUtil.isMaskEmpty(masks[14])) {
                                propagate = true;
                            }
                            spreadLight(masks, scratch, created, true);
                        }
                    }
                }
            }
        } else {
            recalculateLighting(chunk, true);
        }
        // Set on both paths.
        chunk.f_11570 = true;
    }

    private static c_2214 readTag(NbtReader input) {
        // A TagReader positioned on a value hands it back and advances. Otherwise containerType 0
        // builds a c_1642 of named entries, and anything else builds a c_2350.
        if (input instanceof TagReader) {
            TagReader r;
            c_2214 tag;
            if ((r = (TagReader) input).tag != null) {
                tag = r.tag;
                advance(r);
            } else if (containerType(r) == 0) {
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
        // A compressed input holds a single value. Otherwise all remaining named entries are
        // collected into one c_1642.
        if (input.isCompressed()) {
            tag = readValue(input, false);
        } else {
            c_1642 compound = new c_1642();
            while (input.hasMore()) {
                compound.m_7570(input.getName(), readValue(input, false));
            }
            tag = compound;
        }
        return tag;
    }

    public final void m_8437(c_2571 out)
    {
        long[] ls = blockData;

        if (ls == null) {
            // Without block data, a single palette entry is written, namely paletteBits itself. It
            // is followed by 64 zero longs: 4096 entries at 1 bit each fill 4096 / 64 = 64 longs.
            out.writeByte(1);
            out.m_8601(1);
            out.m_8601(paletteBits);
            out.m_8601(64);

            for (int i = 0; i < 64; i++) {
                out.writeLong(0L);
            }
        } else {
            out.writeByte(bitsPerEntry);

            short[] shorts = palette;
            // A null palette is written as length 0. Otherwise paletteBits is the number of
            // entries written, each as an unsigned 16-bit id.
            if(shorts == null) {
                out.m_8601(0);
            } else {
                out.m_8601(paletteBits);

                for (int i = 0; i < paletteBits; i++) {
                    out.m_8601(shorts[i] & 0xffff);
                }
            }

            out.m_396(ls);
        }
    }

    public static void offer2(PrioritizedBlockingQueue impl, Object o) {
        int tail = impl.tail;
        // The ring has 1024 slots, and one always stays empty so that head == tail means empty.
        // Once the backlog holds anything, every new element goes there too, so none gets ahead of
        // older backlogged ones.
        if(impl.backlog.isEmpty()) {
            // room left in the ring buffer
            int nextTail = (tail + 1) & 0x3ff;
            if (nextTail != impl.head) {
                impl.elements[impl.tail] = o;
                impl.tail = nextTail;
                return;
            }
        }

        impl.backlog.add(o);
    }

    private static boolean addCompletionListener(RegionFile file, Runnable r) {
        boolean execImmediately;

        // A file that is no longer writable runs r at once on the calling thread, outside the
        // lock. The first registration only creates the list and returns false without storing r.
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

    /**
     * With retAlwaysTrue false, nothing is touched and true is returned.
     */
    private static boolean removeTask(ThreadBoundExecutor impl, Runnable r, boolean retAlwaysTrue) {
        if (retAlwaysTrue) {
            // Looks first in the inactive queue without locking. Only on a miss is the active
            // queue checked, under the lock. A task found in either queue is run here and false is
            // returned. One found in neither is recorded in removedTasks and true is returned.
            boolean run = !(impl.activeQueue == impl.frontQueue ? impl.backQueue : impl.frontQueue).remove(r);
            if (run) {
                synchronized (impl) {
                    if (impl.activeQueue.remove(r)) run = false;
                    else                             impl.removedTasks.add(r);
                }
                if (run) return true;
            }
            r.run();
            return false;
        }
        return true;
    }

    private static boolean isInRange(int x, int z, int radius, boolean helpRangeCheck) {
        if(x <= radius && z <= radius) {
            if(helpRangeCheck) {
                // With helpRangeCheck, points on an axis always count. All others need a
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
        // At most 127 characters, so the length fits the single prefix byte. The prefix counts
        // chars, not encoded bytes.
        if(text.length() > 127)  text = text.substring(0, 127);
        stream.write(text.length());
        stream.write(BytecodeUtil.toBytes(text));
    }

    private static int maxNeighbourLight(ChunkRegion2 region, c_1601 chunk, int x, int y, int z) {
        int h = 0;
        int t;
        // y runs from 0 to 255, and vertical neighbours outside that range are left out.
        // Horizontal neighbours are fetched through the region, since they may lie in the next
        // chunk.
        if(y > 0) {
            t = getLightLevel(chunk, x, y - 1, z);
            if(t > h)  h = t;
        }
        if(y < 255) {
            t = getLightLevel(chunk, x, y + 1, z);
            if(t > h)  h = t;
        }
        t = getLightLevel(getChunkAt(region, x - 1, z), x - 1, y, z);
        if(t > h)  h = t;
        t = getLightLevel(getChunkAt(region, x + 1, z), x + 1, y, z);
        if(t > h)  h = t;
        t = getLightLevel(getChunkAt(region, x, z - 1), x, y, z - 1);
        if(t > h)  h = t;
        t = getLightLevel(getChunkAt(region, x, z + 1), x, y, z + 1);
        if(t > h)  h = t;
        return h;
    }

    public static boolean removeScheduled(Runnable r) {
        // r runs here only if this call removed it.
        if(WorkerExecutor.scheduled.remove(r)) {
            r.run();
            return true;
        }
        return false;
    }

    /**
     * Searches the first n entries of a, compared as unsigned 16-bit values, and returns the index
     * or -(insertion point + 1). For a = {2, 5, 9}, n = 3 and key 6 the result is -3.
     */
    private static int binarySearch(short[] a, int n, int n2) {
        n--;
        int n3 = 0;
        while (n3 <= n) {
            // The + binds tighter than >>>, so this is (low + high) >>> 1, which stays correct
            // even if the sum overflows.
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
        return queue.capacity;
    }

    public static Queue getOverflowQueue(PrioritizedBlockingQueue queue) {
        return queue.pendingQueue;
    }

    public static AsynchronousFileChannel openChannel(Path path) {
        try {
            // Parent directories are created first. Any failure is passed through rethrow.
            Files.createDirectories(path.getParent());
            return AsynchronousFileChannel.open(path, RegionFiles.openOptions, IdCounter.executor);
        }catch(Throwable t) {
            throw rethrow(t);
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
                // With no loaded chunks, the per-chunk time is a double divided by 0 and prints as
                // Infinity or NaN.
                source.m_464(new c_2239(String.format("updated %d chunks in %.2f ms (%.2f ms each)", chunksToUpdate.size(), nanoTime * 1e-6, (nanoTime * 1e-6) / chunksToUpdate.size())));
                for(c_1601 v : chunksToUpdate) {
                    // For a chunk at f_9109 = 2, this covers x 33 to 46, with y 1 to 254.
                    v.m_8389().m_4390((v.f_9109 << 4) + 1, 1, (v.f_11132 << 4) + 1, (v.f_9109 << 4) + 14, 254, (v.f_11132 << 4) + 14);
                    v.m_608(true);
                }
                return;
            case"bdlight":
                chunksToUpdate = Decoder.chunks.loadedChunks(source.m_8300());
                nanoTime = System.nanoTime();
                for(c_1601 v : chunksToUpdate) {
                    relightBlocks(v);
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
                            // i packs three 4-bit coordinates: the low bits go to the first
                            // argument, the top bits to the second and the middle bits to the
                            // third.
                            for(int i = 0; i < 4096; i++) {
                                ids.add(v1.m_4998(i & 0xF, i >>> 8, (i >>> 4) & 0xF));
                            }
                            int cnt = ids.size();
                            if(cnt == 0) {
                                emptyCount++;
                            }else {
                                // Buckets sections by the bits needed for their distinct ids: 1 id
                                // gives 0, 5 ids give 3, and 4096 ids give 12, the last of the 13
                                // buckets.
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

    private static void finishRegionLoad(ChunkRepository impl, RegionFile file) {
        RegionFile v1 = file;
        int[] offsets = v1.offsets;
        for (int i = 0; i < 1024; i++) {
            int off = offsets[i];
            // Each offset keeps the sector count in the low 8 bits and the first sector above
            // them. For example, 0x000203 starts at sector 2 and spans 3 sectors.
            int sector = off & 0xFF;
            if(sector > 0) {
                BytecodeUtil.markSectorsUsed(v1, off >>> 8, sector);
            }
        }

        long k = BytecodeUtil.packCoords(file.regionX, file.regionZ);
        List<Runnable> list;
        synchronized (impl.regions) {
            RegionFile previous = (RegionFile) BytecodeUtil.putByLong(impl.regions, k, file);
            assert previous == null;
            list = (List<Runnable>) BytecodeUtil.removeByLong(impl.waiters, k);
        }
        // Waiters run after the lock on regions is released.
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
                removeScheduled(server.FCe);
                server.m_8333();
                ticks++;
                long t = System.nanoTime();
                long dt = t - t1;
                // over is the time left until the deadline of the tick just run, counting 50 ms
                // per tick from t0. A negative value means the loop is behind.
                long over = t0 + ticks * 50_000_000L - t;
                t1 = t;
                // more than 100 s behind: skip all but the last 1000 ticks
                if(-over > 100_000_000_000L) {
                    // This leaves the loop 1000 ticks (50 s) behind. At 120 s behind, 2400 - 1000
                    // = 1400 ticks are skipped.
                    int skipped = (int) (-over / 50_000_000L) - 1_000;
                    assert skipped > 0;
                    // A negative reportInterval only turns off the lag report. Ticks are skipped
                    // anyway.
                    if(TimingStats.reportInterval >= 0L) {
                        TimingStats.skippedTicks += skipped;
                        if(t >= TimingStats.lastReport + TimingStats.reportInterval) {
                            BytecodeUtil.logf(LogCategories.server, "The server is lagging %d ms behind, %d ticks will be skipped.", (TimingStats.skippedNanos - over) / 1_000_000L, TimingStats.skippedTicks);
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
                    // Sleeps until the deadline, but at least 30 ms minus the last iteration's dt.
                    // The part below one millisecond is passed as nanoseconds (0..999999).
                    long sleep = Math.max(over, 30_000_000L - dt);
                    long millis = sleep / 1_000_000L;
                    Thread.sleep(millis, (int) (sleep - millis * 1_000_000L));
                } else if(TimingStats.assertionsDisabled) {
                    Thread.yield();
                }
            }
        }catch(Throwable t) {
            throw rethrow(t);
        }
    }

    private static void release(RegionFile file) {
        // The last user wakes threads waiting on the file's monitor. users is re-read under the
        // lock before notifying.
        int next = RegionFile.USERS.decrementAndGet(file);
        assert next >= 0;
        if(next <= 0) {
            synchronized(file) {
                if(file.users <= 0) {
                    file.notifyAll();
                }
            }
        }
    }

    private static void releaseChunk(ChunkRepository impl, int x, int z) {
        c_1601 chunk = getChunk(impl, x, z);
        // A loaded chunk only has its counter lowered. Otherwise the position is unlocked in impl.
        if(chunk != null) {
            chunk.FCbt--;
        }else {
            unlockChunk(impl, x, z);
        }
    }

    private static String describeMissingProperty(c_1810 t, Object p) {
        return "no property " + t.m_501() + " in " + p;
    }

    private static boolean isTickable2(c_1601 chunk) {
        // Returns true exactly when the activity check is false.
        if(!(GroupsOfPlaceholders.assertionsDisabled ? isActive(chunk) : chunk.m_4() && chunk.m_7100())) {
            return true;
        }else {
            return false;
        }
    }

    public static int pendingCount() {
        return WorkerExecutor.scheduled.size();
    }

    private static ChunkData readChunk(ByteBuffer buffer, c_2593 world, int x, int z) {
        try {
            ByteBuffer data = BytecodeUtil.decompress(buffer);
            BinaryTagReader reader;
            if(!(reader = new BinaryTagReader(data)).hasMore()) {
                throw new IOException("no data");
            }
            reader.getName();
            reader.beginObject();
            c_1642 root = null;
            int dataVersion = 0;
            c_2214 levelTag = null;
            boolean hasLevel = false;
            // In streaming mode DataVersion must come before Level. At 1343 the loop stops with
            // the reader on the Level object, so it is parsed in place. Any other value, including
            // a missing one, reads Level into a tag.
            if(!Decoder.settings.readWholeTag()) {
                // stream through the root until the level compound is reached
                while(reader.hasMore()) {
                    String name;
                    if((name = reader.getName()).equals("DataVersion")) {
                        dataVersion = reader.readInt();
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
                    reader.skip();
                }
            }else {
                if((root = (c_1642) readTag(reader)).m_4288("DataVersion", BytecodeUtil.tagTypeId(TagType.INT))) {
                    dataVersion = root.m_1688("DataVersion");
                }
                if(root.m_4288("Level", BytecodeUtil.tagTypeId(TagType.OBJECT))) {
                    hasLevel = true;
                    levelTag = root.m_2809("Level");
                }
            }
            if(hasLevel && (levelTag != null || reader.peekType() == TagType.OBJECT) && (levelTag == null || levelTag.m_2475() == BytecodeUtil.tagTypeId(TagType.OBJECT))) {
                NbtReader input;
                if(levelTag != null) {
                    reader.endObject();
                    // Checked only when Level was read into a tag. Any value outside 0..1343 is
                    // rejected here.
                    if(dataVersion < 0 || dataVersion > 1343) {
                        throw new IOException("invalid data version: " + dataVersion);
                    }
                    if(dataVersion != 1343) {
                        // run older data through the data fixer
                        c_1642 wrapper = new c_1642();
                        // A DataVersion of 0 stands for a missing one, so the wrapper then carries
                        // none.
                        if(dataVersion != 0) {
                            wrapper.m_7285("DataVersion", dataVersion);
                        }
                        wrapper.m_7570("Level", levelTag);
                        levelTag = ChunkRepository.dataFixer.m_4978(c_2604.f_6801, wrapper).m_3798("Level");
                        // Keeps the returned root consistent with the fixed level data.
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
                input.beginObject();
                while(input.hasMore()) {
                    // Entries are handled in file order, so TileTicks sees hasSections as true
                    // only if Sections came first.
                    switch(input.getName()) {
                        case "xPos":
                            posX = input.readInt();
                            continue;
                        case "zPos":
                            posZ = input.readInt();
                            continue;
                        case "HeightMap":
                            input.readInts(chunk.m_4173());
                            continue;
                        case "TerrainPopulated":
                            chunk.m_8109(input.readBoolean());
                            continue;
                        case "LightPopulated":
                            chunk.m_10032(input.readBoolean());
                            continue;
                        case "InhabitedTime":
                            chunk.m_5269(input.readLong());
                            continue;
                        case "Sections":
                            readSections(input, world.f_9711.m_10131(), chunk.m_8438());
                            hasSections = true;
                            continue;
                        case "Biomes":
                            input.readBytes(chunk.m_9763());
                            continue;
                        case "Entities":
                            entities = (c_2350) readTag(input);
                            continue;
                        case "TileEntities":
                            tileEntities = (c_2350) readTag(input);
                            continue;
                        case "TileTicks":
                            tileTicks = readTileTicks(input, chunk, hasSections);
                            continue;
                        default:
                            input.skip();
                            continue;
                    }
                }
                input.endObject();
                // A chunk stored under other coordinates than the requested ones is rejected.
                if(posX == x && posZ == z) {
                    return new ChunkData(chunk, entities, tileEntities, tileTicks, root);
                }
                throw new IOException(String.format("location mismatch (%d/%d instead of %d/%d)", posX, posZ, x, z));
            }
            throw new IOException("no/invalid level data");
        }catch(Throwable t) {
            throw rethrow(t);
        }
    }

    private static AttachedData getAttachedData(c_3178 owner) {
        AttachedData data;
        // Created on first use and stored on owner.
        if((data = owner.FCs) == null) {
            data = new AttachedData();
            owner.FCs = data;
        }
        return data;
    }

    // only a-z, 0-9 and '_'
    private static boolean isValidIdentifier(String s) {
        // An empty string passes.
        for(int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if((ch < 'a' || ch > 'z') && (ch < '0' || ch > '9') && ch != '_') {
                return false;
            }
        }
        return true;
    }

    public static boolean isCachedBlock(c_641 world, c_150 pos, c_2224 block) {
        if(!isTracked(block)) {
            return false;
        }
        c_150 p = pos;
        ChunkCache cache;
        CachedChunk cached;
        c_886 state;
        // True only when a cache exists, both the chunk and the state at pos are cached, and the
        // cached state's block is the same instance as block.
        if((cached = (cache = world.FCrm) == null ? null : (CachedChunk) BytecodeUtil.getByLong(cache, chunkKey(p.m_8239(), p.m_7876()))) != null
                && (state = (c_886) BytecodeUtil.getByInt(cached.states, blockKey(pos.m_8239(), pos.m_7979(), pos.m_7876()))) != null
                && state.m_8772() == block) {
            return true;
        }
        return false;
    }
}
