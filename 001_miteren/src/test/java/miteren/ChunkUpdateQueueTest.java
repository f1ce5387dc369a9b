package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import net.minecraft.server.MinecraftServer;
import unnamed.c_1601;
import unnamed.c_3178;
import unnamed.c_641;

public class ChunkUpdateQueueTest {

	// A player joins at chunk (5,5) with view 1, the tick sends the 3x3 chunks and tracks the
	// player in them, and removing the player untracks it.
	@Test
	public void tracksPlayerInViewChunks() {
		c_641 world = new c_641();
		ChunkRepository repo = new ChunkRepository(world, null, null, null);
		world.FCi = repo;
		for (int x = 3; x <= 7; x++) {
			for (int z = 3; z <= 7; z++) {
				BytecodeUtil.put(repo.pendingLoads, Clock.packChunkPos(x, z), new c_1601(world, x, z) {
					@Override
					public boolean m_115() {
						return true;
					}
				});
			}
		}
		List sent = new ArrayList();
		c_3178 player = new c_3178();
		player.FCv = 1;
		player.FCl = Long.MIN_VALUE;
		player.f_808 = 5 * 16 + 8;
		player.f_2820 = 5 * 16 + 8;
		player.f_3684 = new c_3178.F_3684() {
			@Override
			public void m_5959(Object packet) {
				sent.add(packet);
			}
		};
		world.f_5617.add(player);
		ChunkUpdateQueue queue = new ChunkUpdateQueue(world);

		queue.m_1147(player);
		queue.m_5716();

		assertEquals(9, sent.size());
		assertTrue(queue.m_8671(player, 4, 6));
		assertFalse(queue.m_8671(player, 7, 5));
		// a chunk whose list holds the player stays loaded wherever the player is now
		player.f_808 = 50 * 16;
		assertTrue(queue.m_2862(4, 6));
		assertFalse(queue.m_2862(3, 3));
		player.f_808 = 5 * 16 + 8;
		queue.m_2313(player);
		assertFalse(queue.m_8671(player, 4, 6));

		// chunks unloaded before their turn are passed over, also when they come last
		c_3178 other = new c_3178();
		other.FCv = 1;
		other.FCl = Long.MIN_VALUE;
		other.f_808 = 4 * 16 + 8;
		other.f_2820 = 4 * 16 + 8;
		other.f_3684 = player.f_3684;
		world.f_5617.add(other);
		queue.m_1147(other);
		for (int z = 3; z <= 5; z++) {
			BytecodeUtil.removeKey(repo.pendingLoads, Clock.packChunkPos(5, z));
		}
		sent.clear();
		queue.m_5716();
		assertEquals(6, sent.size());
	}

	// A player's ticket of radius 1 pins the 3x3 chunks around it and counts the loaded chunks of
	// the ring around those; moving it straight and diagonally leaves the counts a ticket at the
	// new centre has, and removing it leaves none. Chunk (9,6) on the last ring is not loaded.
	@Test
	public void playerTicketFollowsThePlayer() {
		c_641 world = new c_641();
		ChunkRepository repo = new ChunkRepository(world, null, null, null);
		world.FCi = repo;
		for (int x = 2; x <= 10; x++) {
			for (int z = 2; z <= 10; z++) {
				if (x != 9 || z != 6) {
					BytecodeUtil.put(repo.pendingLoads, Clock.packChunkPos(x, z), new c_1601(world, x, z));
				}
			}
		}
		MinecraftServer server = new MinecraftServer() {
			@Override
			public M_4090 m_4090() {
				return new M_4090() {
					@Override
					public int m_1629() {
						return 1;
					}
				};
			}
		};
		c_3178 player = new c_3178() {
			@Override
			public MinecraftServer m_9793() {
				return server;
			}
		};
		int[][] centres = {{5, 5}, {6, 5}, {7, 6}};
		for (int[] centre : centres) {
			Clock.moveTicket(Clock.getChunkAt(repo, centre[0], centre[1]), player);
			for (int x = 2; x <= 10; x++) {
				for (int z = 2; z <= 10; z++) {
					c_1601 chunk = Clock.getChunkAt(repo, x, z);
					int distance = Math.max(Math.abs(x - centre[0]), Math.abs(z - centre[1]));
					if (chunk != null) {
						assertEquals(x + "/" + z, distance == 2 ? 1 : 0, chunk.FCbt);
						assertEquals(x + "/" + z, distance <= 1 ? 1 : 0, chunk.FCmt);
					}
				}
			}
		}
		Clock.removeTicket(repo, (PendingSlot) player.FCt);
		for (Object chunk : BytecodeUtil.values(repo.pendingLoads)) {
			assertEquals(0, ((c_1601) chunk).FCbt);
		}
	}
}
