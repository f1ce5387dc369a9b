package miteren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.netty.buffer.Unpooled;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;
import net.minecraft.server.MinecraftServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import unnamed.*;

/**
 * The world runtime on stand-in chunks: the compact block-state container (Clock, made by
 * EngineBridge.createCallback for each section), chunk lighting, chunk save and load through
 * region files, and the NBT read of a saved chunk.
 */
public class WorldRuntimeTest {
	/** Block states by id: 0 is air, the others opaque, the last one a torch (light 14). */
	static final List<c_1652> STATES = new ArrayList<>();
	static ExecutorService serverThread;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static c_1652 state(int opacity, int light) {
		return new c_1652() {
			public int m_7563() {
				return opacity;
			}

			public int m_1987() {
				return light;
			}
		};
	}

	@BeforeClass
	public static void registry() {
		for (int id = 0; id < 9000; id++) {
			STATES.add(state(id == 0 ? 0 : 15, 0));
		}
		STATES.add(state(0, 14));
		c_2224 air = new c_2224() {
			public c_1652 m_8844() {
				return STATES.get(0);
			}
		};
		c_1256.f_10190 = air;
		c_1256.f_7856 = air;
		c_2224.f_1214 = new c_363();
		for (int id = 0; id < STATES.size(); id++) {
			ResourceHolder.identityIndex.put(STATES.get(id), id);
			ResourceHolder.entries.add(STATES.get(id));
		}
		c_680.newBlockStates = EngineBridge::createCallback;
		serverThread = Executors.newSingleThreadExecutor();
	}

	@AfterClass
	public static void stopServerThread() {
		serverThread.shutdown();
	}

	static c_641 world(Path dir) throws Exception {
		c_641 world = new c_641();
		world.f_9711 = new c_2394();
		world.server = new MinecraftServer();
		world.server.FCe = serverThread;
		world.serverThread = serverThread.submit(Thread::currentThread).get();
		ChunkRepository repo = new ChunkRepository(world, new c_1949(), new c_2801(), null);
		repo.directory = dir;
		world.FCi = repo;
		return world;
	}

	static void set(c_1601 chunk, int x, int y, int z, int id) {
		c_680 section = chunk.m_8438()[y >> 4];
		if (section == null) {
			section = chunk.m_8438()[y >> 4] = new c_680(y & ~15, chunk.m_8389().f_9711.m_10131());
		}
		section.m_5445().m_7535(x, y & 15, z, STATES.get(id));
	}

	static c_1652 get(c_1601 chunk, int x, int y, int z) {
		return chunk.m_8438()[y >> 4].m_4998(x, y & 15, z);
	}

	static int[] lightRow(c_1601 chunk, int y, boolean sky) {
		c_680 section = chunk.m_8438()[y >> 4];
		int[] row = new int[16];
		for (int x = 0; x < 16; x++) {
			row[x] = sky ? section.m_1861(x, y & 15, 8) : section.m_4639(x, y & 15, 8);
		}
		return row;
	}

	@Test
	public void blockStatesSurvivePaletteGrowthAndTheNetworkAndNbtForms() {
		c_680 section = new c_680(0, true);
		c_1184 states = section.m_5445();
		assertSame(STATES.get(0), states.m_10686(3, 2, 1));
		// 2, 4, 16 and 256 distinct ids fill palettes of 1, 2, 4 and 8 bits; 300 leaves the palette
		// for raw 16-bit ids, some of them above 12 bits
		int[] ids = new int[4096];
		for (int distinct : new int[] {2, 3, 4, 16, 17, 256, 257, 300}) {
			for (int i = 0; i < 4096; i++) {
				ids[i] = (i % distinct) * 16 + (distinct == 300 ? 4096 : 0);
				states.m_9468(i, STATES.get(ids[i]));
			}
			for (int i = 0; i < 4096; i++) {
				assertSame("id " + ids[i] + " of " + distinct, STATES.get(ids[i]), states.m_4973(i));
			}
		}

		c_2571 packet = new c_2571(Unpooled.buffer());
		states.m_8437(packet);
		assertEquals(states.m_8181(), packet.writerIndex());
		Clock received = new Clock();
		received.m_2771(packet);

		byte[] blocks = new byte[4096];
		c_3162 data = new c_3162();
		c_3162 add = states.m_9066(blocks, data);
		assertNotNull(add);
		Clock loaded = new Clock();
		loaded.m_831(blocks, data, add);
		for (int i = 0; i < 4096; i++) {
			assertSame(STATES.get(ids[i]), received.m_4973(i));
			assertSame(STATES.get(ids[i]), loaded.m_4973(i));
		}
	}

	@Test
	public void aPacketOfFiveBitIdsAndAnUnsortedPaletteIsRead() {
		c_2571 packet = new c_2571(Unpooled.buffer());
		packet.writeByte(5);
		packet.m_8601(20);
		for (int i = 0; i < 20; i++) {
			packet.m_8601((20 - i) * 16);
		}
		// 4096 five-bit ids in 320 longs, an id crossing from one long into the next
		long[] data = new long[320];
		for (int i = 0; i < 4096; i++) {
			long bit = (long) i * 5;
			data[(int) (bit >>> 6)] |= (long) (i % 20) << (bit & 63);
			if ((bit & 63) > 59) {
				data[(int) (bit >>> 6) + 1] |= (long) (i % 20) >>> (64 - (bit & 63));
			}
		}
		packet.m_396(data);
		Clock states = new Clock();
		states.m_2771(packet);
		for (int i = 0; i < 4096; i++) {
			assertSame(STATES.get((20 - i % 20) * 16), states.m_4973(i));
		}
	}

	@Test
	public void skyAndBlockLightSpreadAndFallOff() throws Exception {
		c_1601 chunk = new c_1601(world(folder.getRoot().toPath()), 2, -3);
		for (int x = 0; x < 16; x++) {
			for (int z = 0; z < 16; z++) {
				for (int y = 0; y < 40; y++) {
					set(chunk, x, y, z, 1);
				}
				// a roof over x 0..7
				if (x < 8) {
					set(chunk, x, 50, z, 1);
				}
			}
		}
		set(chunk, 12, 40, 8, STATES.size() - 1);
		Clock.updateLighting(chunk, false);

		assertEquals(51, chunk.m_8617(0, 8));
		assertEquals(40, chunk.m_8617(12, 8));
		int[] open = new int[16];
		Arrays.fill(open, 15);
		assertArrayEquals(open, lightRow(chunk, 51, true));
		// under the roof sky light falls by one per block from the open side
		assertArrayEquals(new int[] {7, 8, 9, 10, 11, 12, 13, 14, 15, 15, 15, 15, 15, 15, 15, 15}, lightRow(chunk, 45, true));
		assertArrayEquals(new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 13, 12, 11}, lightRow(chunk, 40, false));
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 11, 10, 9}, lightRow(chunk, 42, false));
		assertEquals(0, chunk.m_8438()[3].m_4639(12, 55 & 15, 8));
	}

	@Test
	public void lightReachesTheTopAndTheBottomOfTheWorld() throws Exception {
		for (boolean sky : new boolean[] {true, false}) {
			c_641 world = world(folder.getRoot().toPath());
			world.f_9711.hasSkyLight = sky;
			c_1601 chunk = new c_1601(world, 0, 0);
			for (int x = 0; x < 8; x++) {
				for (int z = 0; z < 16; z++) {
					set(chunk, x, 255, z, 1);
				}
			}
			set(chunk, 12, 255, 8, STATES.size() - 1);
			set(chunk, 12, 0, 8, STATES.size() - 1);
			Clock.updateLighting(chunk, false);

			int[] fromTorch = {0, 0, 0, 0, 0, 0, 0, 0, 10, 11, 12, 13, 14, 13, 12, 11};
			assertArrayEquals(fromTorch, lightRow(chunk, 255, false));
			assertArrayEquals(new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 13, 12, 11}, lightRow(chunk, 0, false));
			if (sky) {
				assertEquals(256, chunk.m_8617(0, 8));
				int[] shaded = {7, 8, 9, 10, 11, 12, 13, 14, 15, 15, 15, 15, 15, 15, 15, 15};
				assertArrayEquals(shaded, lightRow(chunk, 254, true));
				assertArrayEquals(shaded, lightRow(chunk, 0, true));
			}
		}
	}

	@Test
	public void aChunkSavedToItsRegionFileLoadsBackAndFreedSectorsAreReused() throws Exception {
		Path dir = folder.getRoot().toPath();
		ChunkRepository repo = (ChunkRepository) world(dir).FCi;
		c_1601 chunk = new c_1601(repo.world, 0, 0);
		c_1601 other = new c_1601(repo.world, 1, 0);
		for (int x = 0; x < 16; x++) {
			for (int z = 0; z < 16; z++) {
				set(chunk, x, 5, z, x == z ? 7 : 1);
				set(other, x, 0, z, 2);
			}
		}
		// chunk 0/0 in region 0/0: both keys pack to 0, the maps' first empty marker
		Clock.updateLighting(chunk, false);
		CompactStateStorage.saveChunk(repo, chunk).get(10, TimeUnit.SECONDS);
		// the header's entry: first sector 2 (after the two header sectors), one sector long
		assertEquals(0x201, header(dir.resolve("r.0.0.mca"), 0, 0));

		c_1601 back = (c_1601) Clock.requestChunk(repo, 0, 0, false, false).get(10, TimeUnit.SECONDS);
		assertEquals(0, back.f_9109);
		assertEquals(6, back.m_8617(4, 9));
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				assertSame(get(chunk, x, y, x), get(back, x, y, x));
				assertEquals(chunk.m_8438()[0].m_1861(x, y, 3), back.m_8438()[0].m_1861(x, y, 3));
			}
		}

		// saved again with more data, the chunk moves to four new sectors and frees sector 2, which
		// the next one-sector save takes
		java.util.Random random = new java.util.Random(3);
		for (int y = 0; y < 48; y++) {
			for (int i = 0; i < 256; i++) {
				set(chunk, i & 15, y, i >> 4, 1 + random.nextInt(399));
			}
		}
		CompactStateStorage.saveChunk(repo, chunk).get(10, TimeUnit.SECONDS);
		CompactStateStorage.saveChunk(repo, other).get(10, TimeUnit.SECONDS);
		assertEquals(0x304, header(dir.resolve("r.0.0.mca"), 0, 0));
		assertEquals(0x201, header(dir.resolve("r.0.0.mca"), 1, 0));
		back = (c_1601) Clock.requestChunk(repo, 1, 0, false, false).get(10, TimeUnit.SECONDS);
		assertSame(STATES.get(2), get(back, 5, 0, 5));
	}

	static int header(Path file, int x, int z) throws Exception {
		try (FileChannel channel = FileChannel.open(file)) {
			ByteBuffer entry = ByteBuffer.allocate(4);
			channel.read(entry, ((x & 31) | (z & 31) << 5) * 4);
			return entry.getInt(0);
		}
	}

	@Test
	public void anOlderChunkIsReadThroughTagReaderAndATruncatedOneFails() throws Exception {
		Path dir = folder.getRoot().toPath();
		ChunkRepository repo = (ChunkRepository) world(dir).FCi;
		c_1601 chunk = new c_1601(repo.world, -1, 40);
		for (int x = 0; x < 16; x++) {
			set(chunk, x, 17, x, 3);
		}
		c_1642 level = new c_1642();
		new c_2801().m_92(chunk, repo.world, level);
		c_1642 root = new c_1642();
		root.m_7285("DataVersion", 1139);
		root.m_7570("Level", level);
		// saved as data of an older version, the level is read into a tag for the data fixer
		Clock.requestChunk(new ChunkRequest(repo, -1, 40, (byte) 2, true), root, false).get(10, TimeUnit.SECONDS);
		c_1601 back = (c_1601) Clock.requestChunk(repo, -1, 40, false, false).get(10, TimeUnit.SECONDS);
		assertSame(STATES.get(3), get(back, 4, 17, 4));
		assertSame(STATES.get(0), get(back, 4, 17, 5));

		// the same record with its NBT stream cut in half
		ByteArrayOutputStream nbt = new ByteArrayOutputStream();
		c_2878.m_5189(root, new DataOutputStream(nbt));
		ByteArrayOutputStream zlib = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(zlib)) {
			out.write(nbt.toByteArray(), 0, nbt.size() / 2);
		}
		Path file = dir.resolve("r.-1.1.mca");
		try (FileChannel channel = FileChannel.open(file, StandardOpenOption.WRITE)) {
			ByteBuffer record = ByteBuffer.allocate(5 + zlib.size());
			record.putInt(zlib.size() + 1).put((byte) 2).put(zlib.toByteArray()).flip();
			channel.write(record, (header(file, -1, 40) >>> 8) * 4096L);
		}
		try {
			Clock.requestChunk((ChunkRepository) world(dir).FCi, -1, 40, false, false).get(10, TimeUnit.SECONDS);
			fail();
		} catch (ExecutionException e) {
			assertTrue(e.getCause().getCause() instanceof EOFException);
		}
	}
}
