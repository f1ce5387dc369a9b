package miteren;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousFileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import unnamed.c_1184;
import unnamed.c_150;
import unnamed.c_1601;
import unnamed.c_1642;
import unnamed.c_1652;
import unnamed.c_1810;
import unnamed.c_1816;
import unnamed.c_1976;
import unnamed.c_1996;
import unnamed.c_2098;
import unnamed.c_2224;
import unnamed.c_2593;
import unnamed.c_2738;
import unnamed.c_28;
import unnamed.c_2801;
import unnamed.c_3031;
import unnamed.c_3137;
import unnamed.c_3178;
import unnamed.c_332;
import unnamed.c_369;
import unnamed.c_619;
import unnamed.c_641;
import unnamed.c_680;
import unnamed.c_851;

public final class Clock extends c_1184 {

	private short paletteBits 		= (short) getOpacity(ResourceHolder.fallbackResource);
	private long[] blockData;
	private short[] palette;
	private short bitsPerEntry;

	private static void setBlockState(final BlockWriter container, final int posX, final int posZ, final int sectionY, final int index, final int id2) {
		// The index packs x in bits 0 to 3, z in bits 4 to 7 and the in-section y from bit 8 up.
		// Index 0x1A5 in section 2 gives local x 5, z 10 and y 33. posX and posZ must have their
		// low four bits clear for the OR to act as an add.
		setBlockState(container, posX | (index & 0xf), sectionY << 4 | index >>> 8, posZ | (index >>> 4) & 0xf, id2);
	}

	/**
	 * This returns one past the highest non-null section, or 0 when every section is null.
	 */
	private static int getSectionCount(final c_1601 chunk) {
		c_680[] chunkSections = chunk.m_8438();
		for (int i = chunkSections.length - 1; i >= 0; i--) {
			if (chunkSections[i] != null) {
				return i + 1;
			}
		}
		return 0;
	}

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
				// The layout is local x in bits 60 to 63, local z in bits 56 to 59, y in bits 48
				// to 55 and the state id in bits 32 to 47. The low 24 bits go as one argument and
				// bits 24 to 31, sign-extended, as the next.
				int x2 = (levelchunk.f_9109 << 4) + (int) (l >>> 60);
				int y2 = (int) (l >>> 48) & 0xff;
				int z2 = (levelchunk.f_11132 << 4) + (int) ((l >>> 56) & 0xf);
				level.m_5465(new c_150(x2, y2, z2), (c_2224) c_2224.f_5613.m_2713((int) (l >>> 32) & 0xffff), (int) l & 0xffffff, (int) l >> 24);
			}
		}

		return levelchunk;
	}

	public static int nextId() {
		return AsyncExecutor.taskCount++;
	}

	public static void clearLevelCache(final c_641 level) {
		BytecodeUtil.clearChunkSet(((c_2593) level).chunkRepository.chunkSet);
	}

	public static Future scheduleTask(final WorkerExecutor p, final Runnable x, final int pri) {
		RunnableFuture taskAsFuture = p.newTaskFor(x, null);
		enqueueTask(taskAsFuture, pri);
		return taskAsFuture;
	}

	private static void invalidateWorldCache(final c_2593 level) {
		((LazyList) level.f_9526).cachedSize = -1;
	}

	public static c_2738 getTileEntityAt(final LazyList list, final int idx) {
		int size = list.cachedSize;

		// A negative cachedSize marks the list stale, and the entries are gathered again before
		// indexing.
		if (size < 0) {
			size = gatherEntries(list);
		}

		if (idx < 0 || idx >= size) {
			throw new IndexOutOfBoundsException();
		}

		return list.elements[idx];
	}

	private static c_1601 getOrLoadChunk(final ChunkRegion2 provider, final int x, final int z) {
		int gridIdx = gridIndex(provider, x, z);
		c_1601 chunk;

		// A negative gridIdx means outside the grid, so the chunk is loaded but not cached. The
		// EMPTY_CHUNK placeholder is treated as missing and replaced.
		if (gridIdx < 0 || (chunk = provider.chunks[gridIdx]) == null || chunk == ChunkRegion2.EMPTY_CHUNK) {
			chunk = provider.chunk.m_7530(x, z);
			if (gridIdx >= 0) {
				provider.chunks[gridIdx] = chunk;
			}
		}

		return chunk;
	}

	private static void setPackedBits(final long[] blocks, final int bitsSize, final int index, final int state) {
		int arrIdx = index * bitsSize;
		int longIdx = arrIdx >>> 6;
		int i64 = arrIdx & 0x3f;
		long mask = ((1L << bitsSize) - 1) << i64;
		blocks[longIdx] = (blocks[longIdx] & ~mask) | (long) state << i64;
	}

	private static void collectTileEntities(final c_1601 chunk, final PackedPosSet changes, final Collection localCtx) {
		if (changes.size() == 1) {
			short idx = BytecodeUtil.getSingle(changes);
			// The short packs x in bits 12 to 15, z in bits 8 to 11 and y in bits 0 to 7, so
			// 0x3A40 is x 3, z 10, y 64. The & 0xf masks drop the sign extension of negative
			// shorts.
			int x = idx >>> 12 & 0xf;
			int y = idx & 0xff;
			int z = idx >>> 8 & 0xf;
			localCtx.add(new c_3137(chunk.m_8389(), new c_150((chunk.f_9109 << 4) + x, y, (chunk.f_11132 << 4) + z)));
		} else {
			localCtx.add(new c_2098(changes.size(), BytecodeUtil.toBlockArray(changes), chunk));
		}

		// Block entity packets are added after the block-change packet, and only for changed
		// blocks whose new state has a block entity.
		for (PackedPosIterator blocks = BytecodeUtil.iterate(changes); blocks.hasNext();) {
			short idx = blocks.nextPos();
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

	public static void attachEntity(final c_1601 targetChunk, final c_1996 e) {
		// The exact class comparison excludes subclasses of c_3178.
		if (e.getClass() == c_3178.class) {
			assert targetChunk.m_8389().getClass() == c_641.class;
			PendingSlot playerSlot = ((c_3178) (Object) e).pendingSlot;
			if (playerSlot != null) {
				targetChunk.m_8389().chunkRepository.observers.add(playerSlot);
			}
		}
	}

	private static long packChunkKey(final int regionIdx, final int key, final int type, final int slot) {
		// The slot takes bits 0 to 5, type bits 6 to 11 and regionIdx bits 12 to 37, with the key
		// from bit 38 up. Slot and type must stay below 64 or they spill into the next field.
		return (long) key << 38 | (long) (regionIdx & 0x3ffffff) << 12 | type << 6 | slot;
	}

	public static boolean containsEntity(final c_641 world, final c_3178 player, final int x, final int z) {
		c_1601 chunk = getLoadedChunk(((c_2593) world).chunkRepository, x, z);
		List players;
		if (chunk != null && (players = chunk.trackingPlayers) != null && players.contains(player)) {
			return true;
		}
		return false;
	}

	public static void invalidateCache(final LazyList list) {
		list.cachedSize = -1;
	}

	private static AsyncChunkTask requestChunk(final AsyncChunkTask y, final Object pendingChunk, final boolean debugOnSame) {
		y.result = pendingChunk;
		// An arithmetic shift by 5 turns chunk coordinates into region coordinates, 32 chunks per
		// region, rounding down. Chunk -1 maps to region -1 and chunk 33 to region 1.
		int regionIdx = y.slot >> 5;
		int channelKey = y.regionIndex >> 5;
		RegionFile loader = removeLoader(y.repo, regionIdx, channelKey);

		if (loader == null) {
			loader = scheduleRegionLoad(y.repo, regionIdx, channelKey, y, debugOnSame ? null : AsyncExecutor.workerPool);
		}

		if (loader != null) {
			y.callback = loader;
			attachRegion(y, loader);
		}

		return y;
	}

	private static void registerChunkLights(final c_1601 targetChunk) {
		ChunkRepository manager = targetChunk.m_8389().chunkRepository;
		int posX = targetChunk.f_9109;
		int posZ = targetChunk.f_11132;
		int srcCount = 0;
		int nbCount = 0;

		for (PendingSlot t : (Set<PendingSlot>) manager.loadedChunks) {
			int distX = Math.abs(posX - t.key);
			int distZ = Math.abs(posZ - t.hash);

			if (isInRange(distX, distZ, t.state, false)) {
				++srcCount;
			} else if (isNeighbourLoaded(distX, distZ, t.state, false)) {
				++nbCount;
			}
		}

		targetChunk.lightSourceCount = srcCount;
		targetChunk.blockLightCount = nbCount;

		// A chunk with any source in range goes to chunkSet. Otherwise it is queued only if
		// tickable.
		if (srcCount > 0) {
			manager.chunkSet.add(targetChunk);
		} else if (isTickable2(targetChunk)) {
			manager.queued.add(targetChunk);
		}
	}

	public static c_3031[] getDimensions() {
		return ChunkFlags.dimensions;
	}

	public final void m_7535(final int x, final int y, final int z, final c_1652 blockstate) {
		m_9468(y << 8 | z << 4 | x, blockstate);
	}

	private static int unpackLocalZ(final long pos) {
		return (int) (pos >>> 6) & 0b111111;
	}

	public static String describeWorld(final c_2593 level) {
		ChunkRepository manager = level.chunkRepository;
		return String.format("%s chunks: %d loaded", level.f_5182 ? "Client" : "Server", Integer.valueOf(BytecodeUtil.size(manager.pendingLoads)));
	}

	private static void tickChunkBlocks(final c_1601 chunk, final int minX, final int minY, final int minZ, final int maxX, final int maxY, final int maxZ, final c_1996 entity, final c_1816 area, final c_619 bx1, final List output) {
		c_2593 level = chunk.m_8389();
		int originX = chunk.f_9109 << 4;
		int originZ = chunk.f_11132 << 4;

		// The bounds are inclusive local coordinates 0 to 15. OR with the origin acts as an add
		// because the origin's low four bits are zero.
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

	private static int unpackChunkZ(final long key) {
		// This takes bits 12 to 37, the regionIdx field of packChunkKey, back as a signed 26-bit
		// value. A stored 0x3ffffff comes back as -1.
		return (int) ((key << 26) >> 38);
	}

	public static int nextRingIndex(final int head) {
		// The & 1023 wrap needs a 1024-slot ring, so 1023 wraps to 0.
		return (head + 1) & 1023;
	}

	private static int clampLightLevel(final int light, final int opacity) {
		// Light below 2 becomes 1. Light of 15 or more stays 15 only when opacity is 0: light 15
		// with opacity 3 gives 1.
		if (light < 2) {
			return 1;
		}

		return (light >= 15 ? (opacity != 0 ? 1 : 15) : light);
	}

	public static int getSkyLightTable(final int powerOfTwo) {
		return IntTables.table[powerOfTwo];
	}

	private static void parseTemplate(final Template node, final String value) {
		final int len = value.length();
		int segmentStart = 0;
		int tagStart = -1;

		// A bracket counts as escaped when an odd number of backslashes precede it. The
		// backslashes stay in the emitted text.
		while ((tagStart = value.indexOf('[', tagStart + 1)) != -1) {
			// Handle escaped tags: Only escape if the backslash itself isn't escaped
			if (tagStart > 0) {
				int backslashes = 0;
				for (int k = tagStart - 1; k >= 0 && value.charAt(k) == '\\'; k--) backslashes++;
				if (backslashes % 2 == 1) continue;
			}

			int tagEnd = value.indexOf(']', tagStart + 1);
			// A '[' with no ']' after it is skipped and stays in the plain text.
			if (tagEnd == -1) continue;

			int valSep = value.indexOf('=', tagStart + 1);
			// An '=' past the closing ']' belongs to later text, not to this tag.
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
			// The first matching close is used, so "[b][b]x[/b][/b]" closes the outer tag at the
			// inner "[/b]".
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
				// The minus one offsets the +1 in the next indexOf, so the search resumes right
				// after the closing tag.
				tagStart = segmentStart - 1;
			}
		}

		// Add trailing segment
		if (segmentStart < len) {
			node.arguments.add(new Template(value.substring(segmentStart)));
		}
	}

	private static void awaitPendingFutures(final ChunkRepository repo) {
		Future[] futures;

		// Futures are copied under the lock and awaited outside it. A failed future is printed and
		// the wait goes on to the rest.
		synchronized (repo.pendingLights) {
			if (BytecodeUtil.isEmpty(repo.pendingSaves)) {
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

	public static double approximateAtan2(double y, double x) {
		double rauschen = 1.0e-010;
		double absX = Math.abs(x);
		double absY = Math.abs(y);
		// The tiny term keeps 0/0 out when both inputs are zero, which then returns 0. m stays in
		// [0, 1]. For x = y = 1 the polynomial gives 0.785195 against pi/4 = 0.785398.
		double m = absX >= absY ? absY / (absX + rauschen) : absX / absY;
		double m2 = m * m;
		double res = ((((-0.0464964749 * m2 + 0.15931422) * m2) - 0.327622764) * m2 * m) + m;
		if (absY > absX) res = 1.57079632679489661923 - res; // pi/2 -res
		if (x < 0) res = 3.14159265358979323846 - res; // pi - res
		if (y < 0) res = -res;
		return res;
	}

	private static int computeLightAt(final c_1601 chunk, final int heightmapValue, final int worldX, final int worldY, final int worldZ, final int modeMask) {
		BufferSet arrayPool = (BufferSet) ThreadLocalHolder2.threadLocal.get();
		ChunkRegion2 provider = createLightContext(chunk);
		c_619 bxmutable = arrayPool.scratch;
		bxmutable.m_1103(worldX, worldY, worldZ);
		int levelNew = 0;
		int nbLevel = 0;
		int blockDiff = 1;
		int skyDiff = 0;
		int skySetting = chunk.m_8389().f_9711.m_10131() ? 1 : 0;
		// worldY must be 0 or more, since >>> turns a negative y into an out-of-range section
		// index.
		c_680 extendedblockstorage = chunk.m_8438()[worldY >>> 4];

		if (extendedblockstorage != null) {
			nbLevel = extendedblockstorage.m_4639(worldX & 15, worldY & 15, worldZ & 15);
			c_1652 newBlock = extendedblockstorage.m_4998(worldX & 15, worldY & 15, worldZ & 15);
			skyDiff = Services.backend.opacity(newBlock, provider, bxmutable);
			levelNew = Services.backend.emission(newBlock, provider, bxmutable);
			blockDiff = clampLightLevel(levelNew, skyDiff);
		}

		markLightUpdate(chunk, worldX, worldY, worldZ, heightmapValue, levelNew, bxmutable);

		// bit 1: block light pass, bit 2: sky light pass
		int light = (modeMask & 1) != 0 ? propagateLightStep(provider, chunk, worldX, worldY, worldZ, false, extendedblockstorage, nbLevel, skyDiff, blockDiff, heightmapValue, arrayPool) : -1;

		if (skySetting == 1 && (modeMask & 2) != 0) {
			// At or above the heightmap, the sky level is full.
			if (worldY >= heightmapValue) {
				nbLevel = 15;
				skyDiff = levelNew <= 0 ? 15 : Math.max(0, 15 - blockDiff);
			} else {
				nbLevel = extendedblockstorage != null ? extendedblockstorage.m_1861(worldX & 15, worldY & 15, worldZ & 15) : 0;
				// The block just below the heightmap gets 15 only if it emits no light.
				skyDiff = (worldY == heightmapValue - 1 && levelNew <= 0) ? 15 : 0;
			}
			light = Math.max(light, propagateLightStep(provider, chunk, worldX, worldY, worldZ, true, extendedblockstorage, nbLevel, skyDiff, blockDiff, heightmapValue, arrayPool));
		}

		return light;
	}

	private static ArrayList collectNeighbours(final c_1996 src, final c_1996 e, final c_1816 searchbox, final c_851 enumfacing, final c_369 intopiston_enumpushreactionenum, ArrayList resultList) {
		// The list is created only on the first match, so null comes back when nothing matched and
		// null was passed in.
		if (e != src && e.m_3845() && e.m_7355().m_2070(searchbox) && (!(e instanceof c_332) || !((c_332) e).m_5534())) {
			c_851 enumfacing1 = e.m_8000();
			c_369 reaction;
			if (enumfacing == null) {
				if (enumfacing1 != null && ((reaction = enumfacing1.m_2461()) == c_369.f_5619 || reaction == c_369.f_10297)) {
					return resultList;
				}
			} else if (enumfacing == enumfacing1) {
				if (intopiston_enumpushreactionenum == c_369.f_8245 || (reaction = enumfacing1.m_2461()) == c_369.f_5619 || reaction == c_369.f_8245) {
					return resultList;
				}
			} else if (intopiston_enumpushreactionenum == c_369.f_10297 || enumfacing1 != null && ((reaction = enumfacing1.m_2461()) == c_369.f_5619 || reaction == c_369.f_10297)) {
				return resultList;
			}
			if (resultList == null) {
				resultList = new ArrayList(10);
			}

			resultList.add(e);
			// Parts are added only when their parent passed every filter.
			c_1996[] parts = e.m_442();

			if (parts != null) {
				for (c_1996 entityFF : parts) {
					if (entityFF != src && entityFF.m_3845() && entityFF.m_7355().m_2070(searchbox)) {
						resultList.add(entityFF);
					}
				}
			}
		}
		return resultList;
	}

	public static void noOp() {
	}

	public static void processChunkRequest(final AsyncChunkTask y) {
		// Each state starts one step and passes y as the attachment and handler of async channel
		// calls. States 0 to 4 load a chunk and states 5 to 9 save one.
		if (y.state == 0) {
			int regionIdx = y.slot >> 5;
			int channelKey = y.regionIndex >> 5;
			y.callback = removeLoader(y.repo, regionIdx, channelKey);

			if (y.callback != null) {
				attachRegion(y, y.callback);
				return;
			}

			try {
				ChunkRepository repo = y.repo;
				Path path = regionPath(repo.regionDir, regionIdx, channelKey);
				AsynchronousFileChannel channel;
				if (Files.exists(path)) {
					channel = openFileChannel(path);
				} else {
					channel = null;
				}

				// A missing file, or one shorter than 8192 bytes (the two 4096-byte header
				// tables), is passed true as the last argument.
				RegionFile regionFile = new RegionFile(regionIdx, channelKey, channel, channel == null || channel.size() < 8192L);
				incrementRefs(regionFile);
				y.callback = regionFile;

				if (!y.callback.isOpen() || y.callback.isWritable()) {
					runCallbacks(y.repo, y.callback);
					attachRegion(y, y.callback);
					return;
				}

				// Only the first 4096-byte table is read here, and the chunk's sector entry is
				// looked up from it in state 1.
				y.buffer = ByteBuffer.allocate(0x1000);
				getFileChannel(y.callback).read(y.buffer, 0, null, y);
			} catch (Throwable throwable) {
				onLoadFailed(y, throwable);
			}
		} else if (y.state == 1) { // read sectors
			int sectionIndex = y.callback.buffer[packIndex(y.slot, y.regionIndex)];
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
				// Byte 4 selects compression: 1 has a gzip header to skip, 2 is read from position
				// 5 as is, and any other value fails the load.
				int compressFlag = packetBuffer.get(4); // byte 4 (first four are used for length)
				packetBuffer.position(5);

				if (compressFlag == 1) {
					skipGzipHeader(packetBuffer);
				} else if (compressFlag != 2) {
					throw new IOException("unsupported compression format: " + compressFlag);
				}

				ChunkData x = readChunkData(y.buffer, y.repo.world, y.slot, y.regionIndex);
				y.buffer = null;
				advanceTask(y, x);
			} catch (IOException e) {
				onLoadFailed(y, new IOException(String.format("error decoding chunk %s", String.format("%d/%d (dim %d)", Integer.valueOf(y.slot), Integer.valueOf(y.regionIndex), Integer.valueOf(Services.backend.dimensionId(y.repo.world.f_9711)))), e));
			}
		} else if (y.state == 3) {
			ChunkData x = (ChunkData) y.result;
			c_1601 chunk = decodeChunk(x);

			if (x.blockEntity != null) {
				Services.backend.loadBlockEntity(chunk, x.blockEntity);
			}

			y.repo.loadListener.m_1828(chunk, y.slot, y.regionIndex);
			advanceTask(y, chunk);
			finishChunkLoad(y.repo, chunk);
		} else if (y.state == 4) {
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

				if (loader.isWritable()) {
					if (!tryWrite(y.callback, y)) {
						assert y.buffer == null;
						// If tryWrite fails, a zero-filled 8192-byte header is written at offset 0
						// before the chunk data.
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

			int sectionIndex = allocateId(y.callback, payloadLength);

			// The shifted count times 4096 is the allocated byte span, which must hold the whole
			// payload.
			assert payloadLength <= encodeLevel(sectionIndex) << 12;

			long filePos = sectionOffset(sectionIndex);
			y.result = Integer.valueOf(sectionIndex);
			getFileChannel(y.callback).write(y.buffer, filePos, null, y);
		} else if (y.state == 8) { // update chunk time
			assert y.buffer == null;
			y.buffer = ByteBuffer.allocate(4);
			// The timestamp is stored in whole seconds as an int.
			y.buffer.putInt(0, (int) (System.currentTimeMillis() / 1000));
			getFileChannel(y.callback).write(y.buffer, headerOffset(y.slot, y.regionIndex, true), null, y);
		} else if (y.state == 9) { // write the sector location
			int chunkIdx = ((Integer) y.result).intValue();
			assert y.buffer == null;
			y.buffer = ByteBuffer.allocate(4);
			y.buffer.putInt(0, chunkIdx);
			getFileChannel(y.callback).write(y.buffer, headerOffset(y.slot, y.regionIndex, false), null, y);
		} else {
			assert false;
		}
	}

	public static int unpackLightIndex(final long l) {
		return unpackChunkZ(l);
	}

	private static boolean overridesMethod(final Class k, Map classMap) {
		boolean flag;
		try {
			flag = k.getMethod(ClassCache.lookupKey, c_1996.class).getDeclaringClass() != c_1996.class;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}

		// The cache is copy-on-write. If the compare-and-set loses and the latest map still lacks
		// k, the latest entries are merged and the set retried. The loop stops early once another
		// thread has cached k, and this call still returns its own flag.
		Map classMap3 = new IdentityHashMap(classMap);
		classMap3.put(k, Boolean.valueOf(flag));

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

		// The ring is full when the next tail reaches head. One slot always stays empty, so it
		// holds at most 1023 items. True is returned even if nothing moved because the ring was
		// full.
		while ((nextTail = (tail + 1) & 1023) != head && ((x = q.poll()) != null)) {
			primaryBuffer[tail] = x;
			tail = nextTail;
		}

		mw1.secondaryTail = tail;
		return true;
	}

	public static int setQueueCapacity(final PrioritizedBlockingQueue mw1, final int tail) {
		mw1.secondaryCapacity = tail;
		return tail;
	}

	// low byte holds the shift, high byte the bit count
	public static Comparable lookupComparable(final c_1810 c_, final int key, final Object bi3, final c_1810[] c_1, final short[] dict) {
		short bitData = dict[indexOf(c_, bi3, c_1)];
		// With bitData 0x0304 the index is (key >>> 4) & 7.
		return getComparables(c_)[key >>> (bitData & 0xff) & ((1 << (bitData >>> 8)) - 1)];
	}

	private static int getLightAt(final c_1601 chunk, final int x, final int y, final int z) {
		c_680 extendedblockstorage = chunk.m_8438()[y >>> 4];
		return extendedblockstorage == null ? 0 : extendedblockstorage.m_4639(x & 15, y & 15, z & 15);
	}

	public static byte getDefaultBlockId() {
		return WorkerExecutor.state;
	}
}
