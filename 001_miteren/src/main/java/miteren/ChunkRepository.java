package miteren;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.common.FMLCommonHandler;

import unnamed.c_1949;
import unnamed.c_2235;
import unnamed.c_2394;
import unnamed.c_3309;
import unnamed.c_641;

/**
 * The chunk source of one world, kept in the world's FCi field. The long-keyed maps are keyed by
 * packed chunk position (regions and pendingTasks by packed region position); the ones touched
 * from IO threads are locked on themselves.
 */
final class ChunkRepository {
    public final c_641 world;
    public final c_1949 generator;
    public final c_3309 chunkLoader;
    public final c_2235 options;
    public Path directory;
    public c_2394 customProvider;
    // open region files and the tasks waiting for one to open
    public final LongHashMap regions = new LongHashMap((byte) 0);
    public final LongHashMap pendingTasks = new LongHashMap((byte) 0);
    public final LongHashMap pendingMeshes = new LongHashMap((byte) 0);
    // loaded chunks, and chunks on their way in or out
    public final LongHashMap pendingLoads = new LongHashMap((byte) 0);
    public final LongHashMap pendingLights = new LongHashMap((byte) 0);
    public final LongHashMap pendingSaves = new LongHashMap((byte) 0);
    public final LongHashMap pendingWrites = new LongHashMap((byte) 0);
    public final Set activeChunks = new HashSet();
    public final Set savingChunks = new HashSet();
    public final Set chunkSet = new HashSet();
    public final Set queued = new HashSet();
    public final Set unloadQueue = new HashSet();
    public final Set tickets = new HashSet();
    public final Set ticketedChunks = new HashSet();
    public final List observers = new ArrayList();
    // light sources, and the ones removed since the last pass
    public final Set sources = new HashSet();
    public final Set removedSources = new HashSet();
    // Fixes chunk data saved by an older game version (Clock.readChunk).
    public static final FMLCommonHandler.DataFixer dataFixer = FMLCommonHandler.instance().getDataFixer();
    static final boolean $assertionsOff = !ChunkRepository.class.desiredAssertionStatus();

    public ChunkRepository(c_641 world, c_1949 generator, c_3309 chunkLoader, c_2235 options) {
        this.world = world;
        this.generator = generator;
        this.chunkLoader = chunkLoader;
        this.options = options;
    }
}
