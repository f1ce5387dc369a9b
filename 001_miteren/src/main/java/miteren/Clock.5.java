package miteren;

import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.Multimap;
import io.netty.handler.codec.DecoderException;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import unnamed.c_1184;
import unnamed.c_150;
import unnamed.c_1565;
import unnamed.c_1601;
import unnamed.c_1810;
import unnamed.c_1816;
import unnamed.c_2239;
import unnamed.c_2571;
import unnamed.c_2593;
import unnamed.c_2957;
import unnamed.c_3031;
import unnamed.c_314;
import unnamed.c_332;
import unnamed.c_619;
import unnamed.c_641;
import unnamed.c_680;

public final class Clock extends c_1184 {
    private static boolean assertionsDisabled;
    /**
     * Holds the palette size while a palette is present. When blockData and palette are both null,
     * it holds the single value shared by every entry.
     */
    private short paletteBits = (short) getValue(ResourceHolder.fallbackResource);
    private long[] blockData;
    private short[] palette;
    private short bitsPerEntry;

    static {
        assertionsDisabled = !Clock.class.desiredAssertionStatus();
    }

    /**
     * Finds the index of comparable among the property's values and writes it into that property's
     * bit field of n. Example: n2 = 0x0203 (width 2, offset 3), n = 63, index 2 gives 63 & ~24 |
     * 16 = 55.
     */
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
        // Thrown when comparable equals none of the property's values. n is then left unchanged.
        throw new IllegalArgumentException("invalid value " + comparable + " for property " + blockState.m_501());
    }

    public static Iterator iterateTickets(final c_641 levelReader) {
        final EntrySet entries = ((c_2593) levelReader).entityTracker.entries;
        BytecodeUtil.validate(entries);
        return entries.iterator();
    }

    public static boolean isChunkReady(final ChunkRepository chunkRepository, final int n, final int n2) {
        // isLit can block to load a region, so it runs only when the chunk is not already loaded.
        return isChunkLoaded(chunkRepository, n, n2) || isLit(chunkRepository, n, n2);
    }

    public static boolean putMultimapEntry(final Multimap multimap, final Object o, final Object o2) {
        BytecodeUtil.checkAccess();
        return multimap.put(o, o2);
    }

    private static boolean isLit(final ChunkRepository chunkRepository, final int n, final int n2) {
        RegionFile regionFile = null;
        try {
            // Region files cover 32x32 chunks. If none is cached, the load runs synchronously. The
            // finally block releases whatever file was obtained, even when the read throws.
            if ((regionFile = removeLoader(chunkRepository, n >> 5, n2 >> 5)) == null) {
                try {
                    regionFile = (RegionFile) requestChunk(new AsyncChunkTask(chunkRepository, n, n2, (byte)0, true), null, true).get();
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

    public static int getHeadCount(final TagReader tagReader) {
        // Example: a byte of 0x0A gives 5.
        return tagReader.bytes[tagReader.index] >>> 1;
    }

    private static int ringDistance(final int n, final int n2) {
        // This equals (n-1)^2 + (n2-1)^2, the squared distance from (1,1). Example: (4,5) gives
        // 25.
        return n * n - 2 * n + n2 * n2 - 2 * n2 + 2;
    }

    private static void removeTicket(final ChunkRepository chunkRepository, final PendingSlot ticket) {
        System.out.printf("removeTicket at %d/%d r=%d %s owner=%s%n", ticket.key, ticket.hash, ticket.state, "square", ticket.value);
        chunkRepository.loadedChunks.remove(ticket);
        final int key = ticket.key;
        final int hash = ticket.hash;
        final int[] ringOffsets = ringOffsets(ticket.state, false);
        for (int i = ringOffsets.length - 1; i >= 0; --i) {
            final int n = ringOffsets[i];
            // Each offset holds a signed x step in its low 16 bits and the z step in the bits
            // above them. The offsets are released from last to first.
            releaseTicket(chunkRepository, key + (short)n, hash + (n >> 16), false);
        }
        final int state = ticket.state;
        final int n2 = state + 1;
        // walk the four sides of the square ring just outside the ticket's radius
        for (int n3 = 0; n3 < 4; ++n3) {
            // The two shifts map n3 = 0..3 to the side directions (n4, n5) = (1,0), (0,1), (-1,0),
            // (0,-1). Each side visits 2*n2 cells, so all 8*n2 cells on the border of the
            // (2*n2+1)-wide square are released exactly once, corners included. Example: state 0
            // gives n2 = 1, which is the eight cells around the centre.
            final int n4 = (n3 ^ n3 * 5 + 3) << 29 >> 30;
            final int n5 = (n3 ^ n3 + 1) << 29 >> 30;
            for (int n6 = -n2; n6 < n2; ++n6) {
                releaseChunk(chunkRepository, key + n4 * n6 + n5 * n2, hash - n5 * n6 + n4 * n2);
            }
        }
    }

    public static StackTraceElement[] getTrimmedStackTrace(final Thread thread) {
        return trimFrames(thread.getStackTrace(), 3);
    }

    public static int[] buildColorTable() {
        final int[] array = new int[32];
        for (int i = 0; i < 32; ++i) {
            // Bit 3 adds 85 to every channel, and bits 2, 1 and 0 add 170 to red, green and blue.
            // Example: 15 gives 0xFFFFFF.
            final int n = (i >> 3 & 0x1) * 85;
            int n2 = (i >> 2 & 0x1) * 170 + n;
            int n3 = (i >> 1 & 0x1) * 170 + n;
            int n4 = (i & 0x1) * 170 + n;
            // Entry 6 gets an extra 85 of red, giving 255,170,0.
            if (i == 6) {
                n2 += 85;
            }
            // Entries 16-31 repeat 0-15 at a quarter of the brightness. Example: 31 gives
            // 0x3F3F3F.
            if (i >= 16) {
                n2 /= 4;
                n3 /= 4;
                n4 /= 4;
            }
            array[i] = (((n2 & 0xFF) << 16) | ((n3 & 0xFF) << 8) | (n4 & 0xFF));
        }
        return array;
    }

    private static void propagateLight(final IntDeque intDeque, final ChunkRegion2 chunkRegion2, final c_1601 levelChunk, final boolean b, final c_619 lightCache) {
        final int n = (levelChunk.f_9109 - 1 << 4);
        final int n2 = (levelChunk.f_11132 - 1 << 4);
        int j;
        // Entries pack x in bits 0-7 and z in bits 8-15, both relative to the chunk one step down
        // and one step west, so 0..47 covers the 3x3 chunk area. Bits 16-23 hold y and bits 24-31
        // the light level. A return of -1 ends the loop.
        while ((j = BytecodeUtil.pollInt(intDeque)) != -1) {
            final int n3 = (j & 0xFF) + n;
            final int n4 = j >>> 16 & 0xFF;
            final int n5 = (j >>> 8 & 0xFF) + n2;
            final int n6 = j >>> 24;
            for (int i = 0; i < 6; ++i) {
                int n7 = n3;
                int n8 = n4;
                int n9 = n5;
                // i & 1 selects the step -1 or +1, and i >>> 1 selects the axis x, y or z.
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
                final c_1601 chunkAt = getNeighborChunk(chunkRegion2, n7, n9);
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
                    attenuate = attenuate(levelChunkSection.m_4998(n7 & 0xF, n8 & 0xF, n9 & 0xF), chunkRegion2, lightCache.m_1103(n7, n8, n9));
                }
                else {
                    // A missing section counts as full sky light at or above the height map when b
                    // is set, and as dark otherwise. It dims by 1.
                    n11 = ((b && n8 >= chunkAt.m_8617(n7 & 0xF, n9 & 0xF)) ? 15 : 0);
                    attenuate = 1;
                }
                final int n12 = n6 - attenuate;
                // Only a neighbour that would become brighter is written, which stops the flood
                // from revisiting cells. The section is created only at that point.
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
                // Levels of 1 or less are not queued, because their neighbours would get nothing.
                if (n12 <= 1) {
                    continue;
                }
                enqueueLight(intDeque, n7 - n, n8, n9 - n2, n12);
            }
        }
    }

    private static ChunkRegion2 createLightContext(final c_1601 levelChunk) {
        return new ChunkRegion2(levelChunk);
    }

    public static void clearPending() {
        PoolState.inUse = false;
        PoolState.freeList.poll();
    }

    public static WorkerExecutor getEmptyState() {
        return WorkerExecutor.instance;
    }

    private static int maxNeighborLight(final ChunkRegion2 chunkRegion2, final c_1601 levelChunk, final int n, final int n2, final int n3) {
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
        if ((n7 = getLightAt(getNeighborChunk(chunkRegion2, n - 1, n3), n - 1, n2, n3)) > n4) {
            n4 = n7;
        }
        final int n8;
        if ((n8 = getLightAt(getNeighborChunk(chunkRegion2, n + 1, n3), n + 1, n2, n3)) > n4) {
            n4 = n8;
        }
        final int n9;
        if ((n9 = getLightAt(getNeighborChunk(chunkRegion2, n, n3 - 1), n, n2, n3 - 1)) > n4) {
            n4 = n9;
        }
        final int n10;
        if ((n10 = getLightAt(getNeighborChunk(chunkRegion2, n, n3 + 1), n, n2, n3 + 1)) > n4) {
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
        // Strict comparisons mean boxes that only touch on a face are not collected.
        if (boundingBox.f_11221 < n4 && boundingBox.f_5138 > n && boundingBox.f_6286 < n5 && boundingBox.f_10505 > n2 && boundingBox.f_6478 < n6 && boundingBox.f_11291 > n3) {
            list.add(new c_1816(n, n2, n3, n4, n5, n6));
        }
    }

    public static int setCursor(final PrioritizedBlockingQueue prioritizedBlockingQueue, final int primaryHead) {
        return prioritizedBlockingQueue.primaryHead = primaryHead;
    }

    private static boolean updateLight(final c_1601 levelChunk, final int n, final int n2, final int n3, final int n4) {
        if (!levelChunk.m_4()) {
            updateBlockLight(levelChunk, n, n2, n3);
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
            // The marked span runs from the lower to the higher of the old and new heights, or
            // just the block's own y if the height did not change. It is then widened by radius on
            // every side.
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
            // Example: x = 37 with radius 15 flags chunk columns 1 to 3. The chunk itself is
            // flagged above, and unloaded neighbours are skipped.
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

    private static Response readResponse(final LazyState lazyState, final DatagramSocket datagramSocket, final DataInputStream dataInputStream, final RequestType requestType, final DatagramPacket datagramPacket, final ClientConfig clientConfig) throws IOException {
        switch (requestType) {
            case Latest: {
                return new Response(ResponseCode.Latest, (byte)0);
            }
            case Outdated: {
                return new Response(ResponseCode.Outdated, (byte)0);
            }
            case Info: {
                if (dataInputStream.available() < 3) {
                    return new Response(ResponseCode.Truncated, (byte)0);
                }
                final int read = dataInputStream.read();
                final int n = dataInputStream.readShort() & 0xFFFF;
                // One unsigned byte for the major version, then an unsigned short for the minor.
                // Example: configured 2.5 gives Latest for 2.4 or 1.9, and Outdated for 2.5 or
                // 2.6.
                if (read <= clientConfig.major && (read != clientConfig.major || n <= clientConfig.minor) && (read != clientConfig.major || n != clientConfig.minor)) {
                    return new Response(ResponseCode.Latest, (byte)0);
                }
                return new Response(ResponseCode.Outdated, (byte)0);
            }
            case Nonce: {
                if (dataInputStream.available() < 4) {
                    return new Response(ResponseCode.Truncated, (byte)0);
                }
                return new Response(dataInputStream.readInt());
            }
            case LatestMessage:
            case OutdatedMessage:
            case InfoMessage: {
                try {
                    final Response response;
                    // Each Message type maps to its plain type by ordinal, e.g. InfoMessage to
                    // Info. This requires the three Message constants to keep the same order as
                    // Latest, Outdated and Info. The plain part is read first.
                    if ((response = readResponse(lazyState, datagramSocket, dataInputStream, RequestType.values()[requestType.ordinal() - RequestType.LatestMessage.ordinal() + RequestType.Latest.ordinal()], datagramPacket, clientConfig)).code != ResponseCode.Latest && response.code != ResponseCode.Outdated) {
                        return response;
                    }
                    if (dataInputStream.available() < 2) {
                        return new Response(ResponseCode.Truncated, (byte)0);
                    }
                    final String s = dataInputStream.readUTF();
                    // The available() check and the packet slice below both use 64 bytes, so
                    // signatureLength() has to return 64 for them to agree.
                    final byte[] array = new byte[BytecodeUtil.signatureLength()];
                    if (dataInputStream.available() < 64) {
                        return new Response(ResponseCode.Truncated, (byte)0);
                    }
                    dataInputStream.readFully(array);
                    // the trailing 64 bytes are the signature over the rest of the packet
                    final int length;
                    final byte[] array2 = new byte[(length = datagramPacket.getLength()) - 64];
                    // Everything from the packet's offset up to the signature is verified,
                    // including the header bytes read earlier.
                    System.arraycopy(datagramPacket.getData(), datagramPacket.getOffset(), array2, 0, length - 64);
                    if (!BytecodeUtil.verifySignature(array2, array, LazyState.key)) {
                        return new Response(ResponseCode.BadSignature, (byte)0);
                    }
                    final List list = new ArrayList<Object>();
                    if (s.length() != 0) {
                        // Runs of CR and LF split the text, so blank lines produce no entry.
                        // entries is replaced only after the signature has passed.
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
                    return new Response(ResponseCode.IoError, (byte)0);
                }
            }
            default: {
                return new Response(ResponseCode.Unknown, (byte)0);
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
        // A null palette here means the existing array is reused because the size is unchanged.
        // Entries are then overwritten in place, starting from the first one that differs.
        if (paletteSize == 0 || (this.palette != null && paletteSize == this.paletteBits)) {
            palette = null;
        }
        else {
            palette = new short[BytecodeUtil.nextPowerOfTwo(paletteSize)];
            this.paletteBits = (short)paletteSize;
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
        // dataLength counts longs, so it is compared with the readable bytes divided by 8.
        if ((dataLength = byteBuf2.m_1638()) > byteBuf2.readableBytes() >>> 3) {
            throw new DecoderException("truncated data");
        }
        // A 1-bit, single-entry section arriving with no data collapses to one value. Its 64 longs
        // (512 bytes) are skipped unread.
        if (this.blockData == null && bits == 1 && paletteSize == 1) {
            if (dataLength != 64) {
                throw new DecoderException("invalid data size");
            }
            byteBuf2.skipBytes(512);
            this.blockData = null;
            this.palette = null;
            this.paletteBits = palette[0];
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
            else if (!Clock.assertionsDisabled && this.paletteBits != paletteSize) {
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
                    array = buildIndexMap(palette, paletteSize);
                    this.palette = palette;
                }
                if (!Clock.assertionsDisabled && this.paletteBits != paletteSize) {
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
            // Storage width is rounded up to a power of two, and 64 longs per bit of width always
            // hold 4096 entries. Example: a wire width of 5 needs 320 longs on the wire and is
            // stored as width 8 in 512 longs.
            readPackedBits(byteBuf2, bits, this.bitsPerEntry = (bitsPerEntry = (short)BytecodeUtil.nextPowerOfTwo(bits)), paletteSize, array, this.blockData = new long[bitsPerEntry << 6]);
        }
    }

    private static int applyLightUpdates(final c_641 levelReader, final c_3031 lightSource, final c_150 blockPos, final ScratchBuffers2 scratchBuffers2) {
        final long[] data = scratchBuffers2.data;
        final int count = scratchBuffers2.count;
        int n = 0;
        for (int i = 0; i < count; ++i) {
            final long n2 = data[i];
            final int unpackChunkZ = unpackChunkZ(n2);
            // Each entry holds the x start in its bits from 38 up and an x count of 0-63 in its
            // low 6 bits. The z start and z count are unpacked separately.
            final int n3 = (int)(n2 >> 38);
            final int n4 = unpackChunkZ + unpackLocalZ(n2);
            final int n5 = n3 + ((int)n2 & 0x3F);
            for (int n6 = n3; n6 < n5; ++n6) {
                final long n7 = (long)n6 << 32;
                for (int n8 = unpackChunkZ; n8 < n4; ++n8) {
                    // The column key is x in the high 32 bits and z as an unsigned low 32 bits.
                    final int spawnGroupAt = spawnGroupAt(levelReader, n7 | ((long)n8 & 0xFFFFFFFFL), lightSource, null, blockPos, scratchBuffers2);
                    if (!ChunkFlags.$assertionsDisabled$ && spawnGroupAt < 0) {
                        throw new AssertionError();
                    }
                    n += spawnGroupAt;
                }
            }
        }
        return n;
    }

    public static void runOnThread(final ThreadBoundExecutor threadBoundExecutor, final Runnable runnable) {
        try {
            final boolean b = Thread.currentThread() == threadBoundExecutor.thread;
            if (!removeTask(threadBoundExecutor, runnable, b)) {
                return;
            }
            try {
                runnable.wait();
            }
            finally {
                releaseTask(threadBoundExecutor, runnable, b);
            }
        }
        catch (Throwable undeclared) {
            // Any throwable, checked or not, is rethrown unchanged. releaseTask has already run by
            // then.
            throw sneakyThrow(undeclared);
        }
    }

    public static c_1601 getChunkAt(final ChunkRepository chunkRepository, final int n, final int n2) {
        return (c_1601)BytecodeUtil.mapGet(chunkRepository.pendingLoads, packCoords(n, n2));
    }

    private static int propagateLightStep(final ChunkRegion2 chunkRegion2, final c_1601 levelChunk, final int n, final int n2, final int n3, final boolean b, final c_680 levelChunkSection, final int n4, int n5, final int n6, final int n7, final BufferSet buffers) {
        // A fully opaque block must carry no light. If it had none before either, nothing changes.
        if (n6 == 15) {
            if (!ThreadLocalHolder2.$assertionsOff && n5 > 0) {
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
            // If the new level is at least the old one, the light only grows: the larger value is
            // stored and flooded outward. The method returns -1 when the stored value stays the
            // same.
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
                            seedSkyLight(levelChunk, n, n2, n3, headerBuffer);
                        }
                        propagateLight(headerBuffer, chunkRegion2, levelChunk, b, scratch);
                        BytecodeUtil.clearQueue(headerBuffer);
                    }
                    return n5 - 1;
                }
                return -1;
            }
        }
        if (!ThreadLocalHolder2.$assertionsOff && n5 >= n4) {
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
            // Buckets are indexed by level minus 2, so n4 = 15 needs at least 14 deques in
            // chunkBuffers.
            final IntDeque intDeque = chunkBuffers[n4 - 2];
            final LongBitSet indexBuffer = buffers.indexBuffer;
            // The level slot packs the opacity into the high nibble and the old level into the low
            // one. Example: n6 = 1, n4 = 14 gives 0x1E.
            enqueueLight(intDeque, 0x10 + (n & 0xF), n2, 0x10 + (n3 & 0xF), n6 << 4 | n4);
            if (b && n4 == 15) {
                updateBlockLightLevel(levelChunk, n, n2, n3, n7, intDeque);
            }
            propagateBlockLight(chunkBuffers, n4 - 2, chunkRegion2, n9, n10, b, indexBuffer, n, n3, scratch, headerBuffer);
            // Every bucket used and the index bits are cleared, so the shared buffers start empty
            // on the next call.
            for (int i = 0; i <= n4 - 2; ++i) {
                BytecodeUtil.clearQueue(chunkBuffers[i]);
            }
            BytecodeUtil.clearBits(indexBuffer);
            seedLight(headerBuffer, chunkRegion2, n9, n10, b);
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

    private static void sendTestBuildWarning(final c_332 chatRecipient, final boolean b) {
        if (b) {
            sendMessage(chatRecipient, "Your server is using a Miteren test build.");
        }
        else {
            sendMessage(chatRecipient, "Your client is using a Miteren test build.");
        }
        if (isOutdated(Services.registry)) {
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
        if ((collectDescriptions = collectDescriptions(Services.registry)) != null) {
            final Iterator<c_314> iterator = collectDescriptions.iterator();
            while (iterator.hasNext()) {
                chatRecipient.m_464(iterator.next());
            }
        }
    }

    public static void onLoadFailed(final AsyncChunkTask asyncChunkTask, final Throwable t) {
        t.printStackTrace();
        if (asyncChunkTask.buffer != null) {
            asyncChunkTask.buffer = null;
        }
        if (asyncChunkTask.priority == 2) {
            final long key = packCoords(asyncChunkTask.slot, asyncChunkTask.regionIndex);
            // Both maps are changed under the lock of pendingLights.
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
            runChunkTask(asyncChunkTask.repo, asyncChunkTask.slot >> 5, asyncChunkTask.regionIndex >> 5);
        }
        else if (asyncChunkTask.state == 6) {
            pollTask(asyncChunkTask.callback);
        }
        else if (asyncChunkTask.state >= 7 && asyncChunkTask.state <= 9) {
            asyncChunkTask.callback.writeShort(((Integer) asyncChunkTask.result).intValue());
        }
        if (asyncChunkTask.callback != null) {
            release(asyncChunkTask.callback);
            asyncChunkTask.callback = null;
        }
        // The result is set before done, so any waiter woken by notifyAll reads the throwable. A
        // task may be completed only once.
        asyncChunkTask.result = t;
        synchronized (asyncChunkTask) {
            if (!AsyncChunkTask.$assertionsOff && asyncChunkTask.done) {
                throw new AssertionError();
            }
            asyncChunkTask.done = true;
            asyncChunkTask.notifyAll();
        }
    }

    private static int encodeLevel(final int n) {
        // Only the low byte survives, moved to bits 12-19. Example: 0x1FF becomes 0xFF000.
        return (n & 0xFF) << 12;
    }

    public static int getCursor(final PrioritizedBlockingQueue prioritizedBlockingQueue) {
        return prioritizedBlockingQueue.primaryTail;
    }

    /**
     * Fields are taken from bit 0 upward in array order, each array2[i] >>> 8 bits wide. The
     * offset byte is not read. Example: widths 2 then 1 with n = 0b110 select value 2 and then
     * value 1.
     */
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
        return BytecodeUtil.mapValues(chunkRepository.pendingLoads);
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
        // Returns true whenever overflow had items, even if the ring was already full.
        return true;
    }
}
