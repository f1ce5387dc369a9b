package miteren;

import io.netty.buffer.ByteBuf;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.zip.DeflaterOutputStream;
import unnamed.c_1184;
import unnamed.c_1188;
import unnamed.c_1218;
import unnamed.c_150;
import unnamed.c_152;
import unnamed.c_1601;
import unnamed.c_1642;
import unnamed.c_1652;
import unnamed.c_1789;
import unnamed.c_1810;
import unnamed.c_1934;
import unnamed.c_2214;
import unnamed.c_2224;
import unnamed.c_2255;
import unnamed.c_2350;
import unnamed.c_2406;
import unnamed.c_2593;
import unnamed.c_2625;
import unnamed.c_2738;
import unnamed.c_2878;
import unnamed.c_3111;
import unnamed.c_3178;
import unnamed.c_463;
import unnamed.c_476;
import unnamed.c_568;
import unnamed.c_582;
import unnamed.c_619;
import unnamed.c_641;
import unnamed.c_648;
import unnamed.c_680;
import unnamed.c_806;
import unnamed.c_838;
import unnamed.c_84;
import unnamed.c_886;

public final class Clock extends c_1184 {

    /**
     * Starts as the empty state's id. While blockData is null it holds the one state id shared by
     * all entries; once a palette exists it holds the palette's entry count.
     */
    private short paletteBits = (short) getStateId(EmptyBlockState.defaultState);

    /**
     * Holds 4096 packed entries of bitsPerEntry bits each, in bitsPerEntry << 6 words. Null while
     * every entry is the same state.
     */
    private long[] blockData;
    /**
     * Kept sorted by id for searchPalette. Null once entries hold ids directly at 16 bits.
     */
    private short[] palette;

    private short bitsPerEntry;

    /**
     * Splits at NUL bytes into UTF-8 strings and skips empty pieces. It reads by absolute index,
     * so the reader index stays put. An empty buffer gives an empty list.
     */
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

    public static Object[] getSpareSlots(RingQueue ring) {
        return ring.spareSlots;
    }

    /**
     * Drops one reference. At zero the chunk leaves ticketedChunks and joins unloadQueue if
     * shouldUnload allows. If the chunk is absent, cancelIfMissing decides whether its pending
     * load is cancelled.
     */
    private static void releaseTicket(ChunkRepository repository, int x, int z, boolean cancelIfMissing) {
        c_1601 chunk;
        if ((chunk = getChunk(repository, x, z)) != null) {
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
        int id = getStateId(state);
        long[] data = this.blockData;
        short bits = this.bitsPerEntry;
        if (data == null) {
            if (id != bits) {
                // First differing value: start a two-entry palette with one bit per entry.
                short[] newPalette = new short[2];
                this.palette = newPalette;
                newPalette[0] = this.paletteBits;
                newPalette[1] = (short) id;
                this.bitsPerEntry = 1;
                this.paletteBits = 2;
                // Untouched entries stay 0, the old shared state; only index gets palette slot 1.
                setPackedValue(this.blockData = new long[64], 1, index, 1);
                return;
            }
        } else {
            short[] entries;
            if ((entries = this.palette) != null) {
                int found;
                // A miss returns -(insertAt + 1); for example, -3 means insert at index 2.
                if ((found = searchPalette(entries, this.paletteBits, id)) < 0) {
                    int insertAt = -(found + 1);
                    long[] words = this.blockData;
                    int size = this.paletteBits;
                    short width = this.bitsPerEntry;
                    // width bits address at most 1 << width palette entries; width 2 allows 4.
                    if (size == 1 << width) {
                        // Palette is full: double the bits per entry.
                        short newWidth = (short) (width << 1);
                        // newWidth << 6 words always hold 4096 entries: 64 words of one-bit
                        // entries, or 512 words of 8-bit entries.
                        long[] widened = new long[newWidth << 6];
                        // At 8 bits, 512 words hold 8 indices each, and each word expands to two
                        // words of four unsigned 16-bit ids. The last lookup needs no mask because
                        // >>> 56 leaves only 8 bits.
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
                            setPackedValue(widened, newWidth, index, id);
                            return;
                        }
                        // Width here is only 1, 2 or 4, so the int shift cannot overflow before
                        // widening to long.
                        long mask = (1 << width) - 1;
                        int wordCount = width << 6;
                        for (int w = 0; w < wordCount; w++) {
                            long word = words[w];
                            long low = 0L;
                            long high = 0L;
                            // Each field moves from bit shift to bit 2 * shift. Fields in the low
                            // 32 bits fill the first new word and those in the high 32 fill the
                            // second, so entry order is kept. With width 4, the field at bits
                            // 36..39 lands in the slot at bits 8..15 of the second word.
                            for (int shift = 0; shift < 32; shift += width) {
                                low |= (word & mask << shift) << shift;
                                // mask << shift + 32 shifts by shift + 32, and >>> 32 - shift
                                // shifts by 32 - shift, because shift operators bind looser than +
                                // and -.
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
                    // Capacity and count are separate; the array doubles only when every slot is
                    // used.
                    if (size == entries.length) {
                        this.palette = entries = Arrays.copyOf(entries, size << 1);
                    }
                    // Widening above ensures size < 1 << width, so incremented indices, at most
                    // size, still fit.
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
                                    // value + 1L << shift parses as (value + 1) << shift.
                                    word = word & ~(mask << shift) | value + 1L << shift;
                                }
                            }
                            words[w] = word;
                        }
                    }
                    entries[insertAt] = (short) id;
                    size++;
                    this.paletteBits = (short) size;
                    setPackedValue(words, width, index, insertAt);
                    return;
                }
                // On a hit, the palette index is stored at the current width.
                id = found;
            }
            // Without a palette (16 bits), the raw id is stored.
            setPackedValue(data, bits, index, id);
        }
    }

    public static void tickWorldRepository(c_2593 world) {
        tickRepository(world.FCi);
    }

    /**
     * Checks the property name, that it has at least one value, and every value name; returns the
     * name.
     */
    public static String validateProperty(c_2224 block, c_1810 property) {
        String s = property.m_501();
        if (!isValidName(s)) {
            throw new IllegalArgumentException(
                    "invalid property name " + s + " in block " + block.getClass().getName());
        }

        Comparable[] comparables = getComparables(property);

        if (comparables.length == 0) {
            throw new IllegalArgumentException(
                    "no values for property " + s + " in block " + block.getClass().getName());
        }

        for (Comparable comparable : comparables) {
            if (!isValidName(property.m_1401(comparable))) {
                throw new IllegalArgumentException(
                        "invalid property value name " + property.m_1401(comparable) + " for value " + comparable
                                + " in property " + s + " in block "
                                + block.getClass().getName());
            }
        }

        return s;
    }

    public static boolean isChunkLoaded(ChunkRepository repository, int x, int z) {
        return FcUtil.contains(repository.loadedPositions, chunkKey(x, z));
    }

    /**
     * x keeps its low 24 bits at bits 16..39, z goes to bits 40..63, and the low 16 bits stay
     * zero. For example, x = 1, z = 2 gives 0x0000020000010000.
     */
    private static long packChunkPos(int x, int z) {
        return (x & 0xffffffL) << 16 | ((long) z << 40);
    }

    public static long[] getLongArray(c_1188 tag) {
        return (long[]) tag.f_2392;
    }

    public static Class getClassOf(TypeEntry entry) {
        return entry.type;
    }

    private static void propagateLight(c_648 world, c_1601 origin,
            c_1601 chunk, boolean flag, int i, int j, int k, int light, int opacity,
            c_619 mutablePos, LightUpdateQueue queue) {
        c_680 ExtendedBlockStorage;
        // If light does not exceed opacity the two swap and the write goes to origin at index j;
        // otherwise it goes to chunk at index k.
        if (light > opacity) {
            j = k;
        } else {
            int swap = light;
            light = opacity;
            opacity = swap;
            chunk = origin;
        }

        // j packs x in bits 0..3, z in bits 4..7 and y within the section in bits 8..11; i is the
        // section index.
        if ((ExtendedBlockStorage = chunk.m_8438()[i]) != null) {
            mutablePos.m_1103((chunk.f_9109 << 4) | (j & 0xf),
                    (i << 4) | (j >>> 8),
                    (chunk.f_11132 << 4) | ((j >>> 4) & 0xf));

            int l2 = getLightOpacity(getBlockState(ExtendedBlockStorage.m_5445(), j), world,
                    mutablePos);

            light -= l2;
        } else {
            light--;
            ExtendedBlockStorage = createSection(chunk, i, true);
        }

        if (light > opacity) {
            byte[] arrayLight = (flag ? ExtendedBlockStorage.m_76()
                    : ExtendedBlockStorage.m_10059()).m_10103();

            // Two 4-bit values share each byte: even j uses the low nibble, odd j the high. For
            // example, j = 5 uses byte 2 with shift 4.
            int index = j >>> 1;
            int shift = (j & 1) << 2;
            int newLight = (arrayLight[index]) & ~(0xf << shift);
            arrayLight[index] = (byte) (newLight | (light << shift));

            if (light > 1) {
                // Positions are relative to origin plus 16, so the neighbour chunk at -1 starts at
                // 0 and the one at +1 at 32.
                enqueueLight(queue, ((((chunk.f_9109 - origin.f_9109) << 4) + 16)),
                        ((((chunk.f_11132 - origin.f_11132) << 4) + 16)), i, j, light);
            }
        }
    }

    /**
     * Recursive: containers read children while p.isCompressed() holds, so nesting depth is
     * bounded only by the stack. Unknown tags throw IllegalStateException.
     */
    private static c_2214 readTag(DataInput p, boolean z) {
        switch (p.getTag()) {
            case OBJECT: {
                c_1642 node = new c_1642();
                p.compact();

                while (p.isCompressed()) {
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
                return new c_1934(p.mapBytes(true));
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

    public static Queue getQueue(RingQueue ring) {
        return ring.queue;
    }

    public static c_806 getRandomOffset(c_2224 block, c_150 pos) {
        c_476 material;
        if ((material = block.m_9819()) == c_476.f_3565) {
            return c_806.f_189;
        }

        long cellpos = c_1789.m_3021(pos.m_8239(),
                pos.m_7979(), pos.m_7876());

        // These are 4-bit fields of the position hash. x and z fall in -0.25..0.25 (0 gives -0.25,
        // 15 gives 0.25). y falls in -0.2..0.0 (15/75 = 0.2) and is set only for material f_8479.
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
        prepareBlockEntities(world);
        registerBlockEntity(world, blockEntity);

        // Only c_2255 instances join the ticking list; others report true.
        if (blockEntity instanceof c_2255) {
            return getTickingBlockEntities(world).add(blockEntity);
        }
        return true;
    }

    public static String describeState(c_2224 block, c_1810[] aistate) {
        StringBuilder stringbuilder = new StringBuilder(64);
        stringbuilder.append("BlockStateContainer{block=");

        c_1218 waypoint;

        // Prefers the registry name; otherwise uses the class name and identity hash.
        if ((waypoint = (c_1218) c_2224.f_5613
                .m_1837(block)) != null) {
            stringbuilder.append(waypoint);
        } else if (block != null) {
            stringbuilder.append(block.getClass().getName());
            stringbuilder.append('@');
            stringbuilder.append(Integer.toHexString(System.identityHashCode(block)));
        } else {
            stringbuilder.append("null");
        }

        stringbuilder.append(", properties=[");

        for (int j = 0; j < aistate.length; j++) {
            if (j != 0) {
                stringbuilder.append(", ");
            }
            stringbuilder.append(aistate[j].m_501());
        }

        stringbuilder.append("]}");
        return stringbuilder.toString();
    }

    // Moves queued items into the ring until it is full; false when nothing was queued.
    public static boolean drainPending(RingQueue ring) {
        Queue pending = ring.pending;
        if (pending.isEmpty()) {
            return false;
        }
        Object[] slots = ring.slots;
        int limit = ring.readIndex;
        int writer;
        int next;
        Object item;
        // Indices wrap at 1024, and one slot always stays empty so that writeIndex == readIndex
        // means empty. The full check runs before poll, so no item is taken and dropped; with
        // readIndex 5 and writeIndex 4, nothing moves.
        for (writer = ring.writeIndex; (next = (writer + 1) & 0x3FF) != limit
                && (item = pending.poll()) != null; writer = next) {
            slots[writer] = item;
        }
        // Returns true whenever pending was non-empty, even if the ring was already full.
        ring.writeIndex = writer;
        return true;
    }

    /**
     * Linear scan that matches block by identity and pos by equals. Returns false at once when
     * there are no entries or isNotEmpty is true.
     */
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

    public static Object[] getSlots(RingQueue ring) {
        return ring.slots;
    }

    private static boolean isNotEmpty(c_2224 block) {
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
            // 2 marks zlib, the format DeflaterOutputStream writes.
            buf.write(2);

            // try-with-resources closes the deflater before buf.size() is read, so the count
            // includes the finished compressed stream.
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new DeflaterOutputStream(buf)))) {
                c_2878.m_5189(tag, out);
            }

            int written = buf.size();
            // 1048576 bytes is 256 sectors of 4096 bytes.
            if (written >= 1048576) {
                throw new IOException("oversized chunk");
            }

            // Pads to whole 4096-byte sectors. For example, 5000 bytes become 8192 with 3192
            // zeros, and the prefix records 4996, the type byte plus compressed data.
            int paddedTo = FcUtil.roundUp(written, 4096);
            int padding = paddedTo - written;
            for (int i1 = 0; i1 < padding; i1++) {
                buf.write(0);
            }

            ByteBuffer data = ByteBuffer.wrap(buf.toByteArray());
            // Back-fill the size prefix now that the length is known.
            data.putInt(0, (written - 4));

            // wrap leaves position 0, so remaining equals the padded length.
            assert data.remaining() == paddedTo;
            return data;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static void moveTicket(c_1601 chunk, c_3178 player) {
        ChunkRepository repository = chunk.m_8389().FCi;
        LightSource ticket = player.FCt;
        int radius = player.m_9793().m_4090().m_1629();

        // On the first call, a new ticket centred on chunk becomes the player's.
        if (ticket == null) {
            ticket = new LightSource(chunk.f_9109,
                    chunk.f_11132, (short) radius, player, true);
            addTicket(repository, ticket);
            player.FCt = ticket;
            return;
        }

        repository.tickets.remove(ticket);
        int ox = ticket.x;
        int oz = ticket.z;
        int nx = chunk.f_9109;
        int nz = chunk.f_11132;
        int pl = radius;

        LightSource t = ticket;
        int r = pl;
        System.out.printf("moveTicket at %d/%d r=%d %s owner=%s to %d/%d r=%d %s%n",
                t.x, t.z, t.radius, "square", t.owner,
                nx, nz, r, "square");

        int dx = nx - ox;
        int dz = nz - oz;
        int linfDist = Math.max(Math.abs(dx), Math.abs(dz));
        // Squares of radius pl overlap only while the centres are at most 2 * pl apart (Chebyshev
        // distance). Past that, or when the radius changed, the ticket is removed and re-added
        // whole.
        boolean withinReuse = linfDist <= 2 * pl;

        if (ticket.radius != radius || !withinReuse) {
            removeTicket(repository, ticket);
            ticket.x = nx;
            ticket.z = nz;
            ticket.radius = (short) radius;
            ticket.loaded = false;
            addTicket(repository, ticket);
            return;
        }

        if (linfDist == 0) {
            return; // nothing moved
        }

        int oPlusSign = ticket.x;
        int oPlusZ = ticket.z;
        boolean full = ticket.full;
        int[] oldCoords = getOffsets(pl, false);
        for (int kk : oldCoords) {
            // Offsets pack x in the low 16 bits and z in the high 16; the short cast and the
            // arithmetic shift restore both signs.
            int offX = (short) kk;
            int offZ = kk >> 16;
            // A chunk that leaves the old square at offset o has a partner entering the new square
            // at offset -o, so every release is paired with one acquire.
            if (inViewRange(Math.abs(offX - dx), Math.abs(offZ - dz), pl, false)) {
                continue;
            }
            boolean releaseFull = !inTicketRange(Math.abs(offX), Math.abs(offZ), radius, false);
            releaseTicket(repository, oPlusSign + offX, oPlusZ + offZ, releaseFull);
            acquireTicket(repository, nx - offX, nz - offZ,
                    full && Math.abs(offX) <= 2 && Math.abs(offZ) <= 2);
        }

        // Walk the ring one step outside the radius: border chunks leave around the
        // old centre and join around the new one.
        int ringR = radius + 1;
        int i1 = 0;
        do {
            // For i1 = 0..3 these bit tricks give (dirX, dirZ) = (1,0), (0,1), (-1,0), (0,-1). The
            // sign comes from bit 2 after the shift by 29, and the arithmetic shift by 30 keeps
            // it.
            int dirX = (i1 ^ (i1 * 5 + 3)) << 29 >> 30;
            int dirZ = (i1 ^ (i1 + 1)) << 29 >> 30;
            // Each side visits 2 * ringR cells, d from -ringR to ringR - 1, so the four sides
            // cover the 8 * ringR ring cells once each. With ringR = 2 the first side runs from
            // (-2,2) to (1,2).
            for (int d = -ringR; d < ringR; d++) {
                int nextX = dirX * d + dirZ * ringR;
                int nextZ = -dirZ * d + dirX * ringR;
                if (inTicketRange(Math.abs(nextX - dx), Math.abs(nextZ - dz), radius, false)) {
                    continue;
                }
                removeBorderChunk(repository, oPlusSign + nextX, oPlusZ + nextZ);
                addBorderChunk(repository, nx - nextX, nz - nextZ);
            }
            i1++;
        } while (i1 < 4);

        ticket.x = nx;
        ticket.z = nz;
    }

    private static c_680 createSection(c_1601 chunk, int i, boolean setSkyLight) {
        boolean m_10131 = chunk.m_8389().f_9711.m_10131();
        c_680 section = new c_680(i << 4, m_10131);

        chunk.m_8438()[i] = section;
        // Sky light is set only when the world reports it via m_10131 and setSkyLight is true.
        if (m_10131 && setSkyLight) {
            initSkyLight(chunk, i, section);
        }
        return section;
    }

    public static void queueVisibleChunks(c_641 level, c_3178 player) {
        ChunkRepository repository = ((c_2593) level).FCi;

        int viewRadius = player.FCv;
        boolean full = player.FCc;

        // floor comes before >> 4 so that x = -0.5 falls in chunk -1.
        int cx = FcUtil.floor(player.f_808) >> 4;
        int cz = FcUtil.floor(player.f_2820) >> 4;

        LongRing queue = getChunkQueue(player);

        player.FCl = FcUtil.packXZ(cx, cz);

        int[] offsets = getOffsets(viewRadius, full);

        for (int i : offsets) {
            int x = cx + (short) i;
            int z = cz + (i >> 16);

            c_1601 requested;
            if ((requested = getChunk(repository, x, z)) == null
                    || !isChunkReady(requested)) {
                continue;
            }

            FcUtil.push(queue,
                    packChunkPos(x, z) | 0xFF_FF);
        }
    }

    public static void addBlockEntities(c_2593 world,
            Collection collection) {
        if (collection.isEmpty()) {
            return;
        }
        // A single item goes through addBlockEntity. Larger batches prepare once and add ticking
        // entries with one addAll.
        if (collection.size() == 1) {
            addBlockEntity(world, (c_2738) collection.iterator().next());
            return;
        }
        prepareBlockEntities(world);

        List added = new ArrayList(collection.size());

        for (c_2738 blockEntity : (Collection<c_2738>) collection) {
            registerBlockEntity(world, blockEntity);

            if (blockEntity instanceof c_2255) {
                added.add(blockEntity);
            }
        }
        if (!added.isEmpty()) {
            getTickingBlockEntities(world).addAll(added);
        }
    }

    public static ChunkRepository getChunkRepository(c_2593 world) {
        return world.FCi;
    }

    public static void enqueueChunk(c_1601 chunk) {
        ChunkTasks.pending.submit(chunk);
    }

    // Continues an asynchronous region-file read or write; request.state tells which step finished.
    public static void onIoCompleted(ChunkRequest request, Integer count) {
        int n = count;

        // A negative count means end of file in every state.
        if (n < 0) {
            fail(request,
                    new EOFException());
            return;
        }

        // header read
        if (request.state == 0) {
            if (request.buffer.hasRemaining()) {
                // The header starts at file offset 0, so the buffer position is also the file
                // position; the callback returns here.
                getChannel(request.region).read(request.buffer, request.buffer.position(), null, request);
                return;
            }
            // 1024 four-byte entries, one per chunk of the region.
            for (int i = 0; i < 1024; i++) {
                request.region.offsets[i] = request.buffer.getInt(i << 2);
            }
            request.buffer = null;
            registerRegion(request.store, request.region);
            complete(request, request.region);
            return;
        }

        // chunk read
        if (request.state == 1) {
            int filled = request.buffer.position();
            if (filled >= 4) {
                int chunkSize;
                // Records shorter than 7 bytes are rejected.
                if ((chunkSize = request.buffer.getInt(0)) < 7) {
                    fail(request, new IOException(
                            "invalid chunk data length (" + chunkSize + ")"));
                    return;
                }
                // The record is complete once chunkSize bytes follow the 4-byte prefix; the limit
                // then cuts off sector padding.
                if (filled - 4 >= chunkSize) {
                    request.buffer.position(0);
                    request.buffer.limit(chunkSize + 4);
                    try {
                        decode(request, request.buffer);
                    } catch (Throwable t) {
                        fail(request, t);
                    }
                    return;
                }
                // The buffer limit is the recorded sector space, so a longer length can never be
                // filled.
                if (chunkSize + 4 > request.buffer.limit()) {
                    fail(request, new IOException("data len exceeds recorded sector count"));
                    return;
                }
            } else if (n < 0) {
                fail(request, new EOFException());
                return;
            }

            long off = sectorOffset(request.region.offsets[regionIndex(request.chunkX, request.chunkZ)]);
            // Fewer than 4 bytes, or an incomplete record: keep reading after the bytes already
            // held.
            getChannel(request.region).read(request.buffer, off + request.buffer.position(), null, request);
            return;
        }

        // header write
        if (request.state == 6) {
            if (request.buffer.hasRemaining()) {
                getChannel(request.region).write(request.buffer, request.buffer.position(), null, request);
                return;
            }
            request.buffer = null;
            onHeaderWritten(request.region);
            complete(request, request.result);
            return;
        }

        // Only states 0, 1 and 6 to 9 are handled; any other state returns without completing the
        // request.
        if (request.state != 7 && request.state != 8 && request.state != 9) {
            assert false;
            return;
        }

        // chunk data writes
        if (request.buffer.hasRemaining()) {
            long posIdx;
            // State 7 writes at the sector offset packed in result. States 8 and 9 ask
            // getWriteOffset, and only state 8 passes true.
            if (request.state == 7) {
                posIdx = sectorOffset(((Integer) request.result).intValue());
            } else {
                posIdx = getWriteOffset(request.chunkX, request.chunkZ,
                        request.state == 8);
            }
            getChannel(request.region).write(request.buffer, posIdx + request.buffer.position(), null, request);
            return;
        }
        request.buffer = null;

        if (request.state == 9) {
            RegionFile region = request.region;
            int v = (Integer) request.result;
            int h = regionIndex(request.chunkX, request.chunkZ);

            // Store the packed (offset, sectors) entry and free the sectors it replaces.
            synchronized (region) {
                // Entries pack the sector offset in the high 24 bits and the sector count in the
                // low 8; 0x302 means 2 sectors starting at sector 3. A count of 0 means there is
                // nothing to free.
                int tmp = region.offsets[h];
                region.offsets[h] = v;
                int sectorCount;
                if ((sectorCount = tmp & 0xFF) != 0) {
                    FcUtil.freeSectors(region, tmp >>> 8, sectorCount);
                }
            }

            long cp = chunkKey(request.chunkX, request.chunkZ);
            // Both sets change under the pendingWrites lock, so they stay in step.
            synchronized (request.store.pendingWrites) {
                FcUtil.remove(request.store.pendingWrites, cp);
                FcUtil.remove(request.store.unsavedChunks, cp);
            }
            complete(request, (Object) null);
            return;
        }

        complete(request, request.result);
    }
}
