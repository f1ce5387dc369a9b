/*
 * Static entry points that pass engine calls on to Clock, PacketUtil, CompactStateStorage,
 * FastBlockStateContainer or FcNetworkHandler, often forwarding only some of the arguments they
 * receive. Most methods that take a c_2250 cast its f_4476 field to c_2593, and many then ask
 * Clock.getChunkRepository for the repository the real work runs on. Some methods are empty,
 * return a constant, or throw UnsupportedOperationException when their boolean flag is true. The
 * two thread checks log the failure before throwing, so it is recorded even if the caller catches
 * the exception.
 */
package miteren;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.Logger;

import unnamed.c_1184;
import unnamed.c_1291;
import unnamed.c_1397;
import unnamed.c_14;
import unnamed.c_150;
import unnamed.c_1601;
import unnamed.c_1652;
import unnamed.c_1684;
import unnamed.c_1755;
import unnamed.c_1816;
import unnamed.c_1949;
import unnamed.c_1984;
import unnamed.c_1996;
import unnamed.c_2224;
import unnamed.c_2250;
import unnamed.c_2266;
import unnamed.c_2456;
import unnamed.c_2557;
import unnamed.c_2593;
import unnamed.c_2738;
import unnamed.c_2895;
import unnamed.c_3178;
import unnamed.c_3309;
import unnamed.c_446;
import unnamed.c_641;
import unnamed.c_648;
import unnamed.c_680;
import unnamed.c_806;
import unnamed.c_89;
import unnamed.c_991;

public final class EngineBridge {
    /**
     * Set once in the static block from desiredAssertionStatus. prepareServer reads it to decide
     * whether to run its server check.
     */
    private static boolean assertionsOff;
    /**
     * Log target used by logException, created in the static block under the name ExcLog.
     */
    private static final LogMarker excLog;

    public EngineBridge() {
        super();
    }

    public static void update(c_150 entity, c_1816 box, List results, c_1816 bounds) {
        Clock.collectIntersectingBoxes(entity, box, results, bounds);
    }

    public static void updateRegion(c_1601 chunk, int x, int y, int z, boolean flag) {
        Clock.updateLightAt(chunk, x, y, z, flag);
    }

    /**
     * None of the arguments reach PacketUtil.beginBiomeDecoration.
     */
    public static void populate(c_2557 generator, c_2593 world, Random random, c_1755 provider, int x, int z) {
        PacketUtil.beginBiomeDecoration();
    }

    public static void handleEvent(c_3178 handler, c_446 packet) {
        // Only the packet's f_4718 value reaches Clock.setLightLevel, not the packet itself.
        Clock.setLightLevel(handler, packet.f_4718);
    }

    public static c_1397 createSlots() {
        return new SlotTable();
    }

    public static void onBlockRemoved(c_1601 chunk) {
        Clock.onBlockRemoved(chunk);
    }

    public static boolean isValidPosition(c_2250 chunkProvider, int x, int z) {
        // The cast of f_4476 to c_2593 throws ClassCastException if the provider holds any other
        // type. The same cast is repeated in the other c_2250 methods that reach Clock.
        return Clock.isChunkReady(Clock.getChunkRepository(((c_2593) chunkProvider.f_4476)), x, z);
    }

    public static int getVersion() {
        return 159;
    }

    public static int getChunkCount(c_2250 chunkProvider) {
        return Clock.countChunks(Clock.getChunkRepository(((c_2593) chunkProvider.f_4476)));
    }

    public static void initServer(MinecraftServer server) {
        FastBlockStateContainer.onServerStart(server);
    }

    public static void checkClientThread() {
        // Fails fast when called off the client thread. The message names the current thread, for
        // example "invalid thread (expecting client): main".
        if(!Services.platform.isClientThread()) {
            IllegalStateException error = new IllegalStateException("invalid thread (expecting client): "
                    + Thread.currentThread().getName());
            BytecodeUtil.logError(LogCategories.general, "Thread check failed.", error);
            throw error;
        }
    }

    public static c_1184 createCallback(c_680 owner) {
        // owner is not used. Every call builds a fresh Clock rather than sharing one.
        return new Clock();
    }

    /**
     * The active argument is not passed on; Clock.markDirty gets only the chunk.
     */
    public static void setActive(c_1601 chunk, boolean active) {
        Clock.markDirty(chunk);
    }

    public static boolean tryFlag(c_641 manager, boolean flag) {
        // A true flag throws before any work is done. With false, the chunk ticks are processed
        // and the method returns false every time.
        if(flag) {
            throw new UnsupportedOperationException();
        }

        Clock.processChunkTicks(manager);
        return false;
    }

    public static void attachCollection(c_2593 world, Collection collection) {
        Clock.addBlockEntities(world, collection);
    }

    public static boolean isTracked(c_1601 chunk) {
        return PacketUtil.isTickable(chunk);
    }

    /**
     * Does nothing; the provider is ignored.
     */
    public static void onWorldLoad(c_2250 chunkProvider) {
    }

    public static void handlePluginMessage(c_14 connection, c_2895 payload) {
        FcNetworkHandler.handlePluginMessage(connection, payload);
    }

    public static c_2456 findTile(c_2593 world, c_150 entity) {
        return CompactStateStorage.createChunkInfo(world, entity);
    }

    public static c_1601 getBlock(c_2250 chunkProvider, int x, int z) {
        return PacketUtil.getChunk(Clock.getChunkRepository(((c_2593) chunkProvider.f_4476)), x, z);
    }

    public static void logException(Throwable error) {
        BytecodeUtil.logWarn(EngineBridge.excLog, "Detected an exception.", error);
    }

    public static boolean canHandle(c_2593 world, c_150 entity) {
        // Passes a null filter to the same Clock.checkLightLevel that checkEntry calls with a real
        // filter.
        return Clock.checkLightLevel(world, entity, null);
    }

    public static void dispatchEvent(c_2250 chunkProvider, c_641 manager, c_1949 event, c_3309 context) {
        PacketUtil.initChunkSource(manager, event, context, chunkProvider);
    }

    public static void logMessage(Logger logger, String message, Throwable error) {
        PacketUtil.logError(logger, message, error);
    }

    public static List listEntries(c_1996 type) {
        return CompactStateStorage.getCollidingEntities(type);
    }

    public static void postPopulate(c_2557 generator, c_2593 world, Random random, c_1755 provider, int x, int z) {
        // All six arguments are ignored; the only effect is clearing Clock's pending state.
        Clock.clearPending();
    }

    public static c_806 resolveResult(c_2224 blockType, c_1652 state, c_648 access, c_150 entity) {
        // state and access are not passed on; only blockType and entity reach
        // Clock.getRandomOffset.
        return Clock.getRandomOffset(blockType, entity);
    }

    public static Long2ObjectMap getLongMap(c_641 manager) {
        return PacketUtil.getChunkMap(manager);
    }

    public static boolean matches(c_641 manager, c_150 entity, c_2224 blockType) {
        return Clock.isCachedBlock(manager, entity, blockType);
    }

    /**
     * Each call returns a new ObjectHashMap, so nothing is shared between callers; newSet and
     * newIdentityMap follow the same pattern.
     */
    public static Map newMap() {
        return new ObjectHashMap();
    }

    public static void checkServerThread() {
        // Same guard as checkClientThread, but for the server thread, and it likewise logs before
        // throwing.
        if(!Services.platform.isServerThread()) {
            IllegalStateException error = new IllegalStateException("invalid thread (expecting server): "
                    + Thread.currentThread().getName());
            BytecodeUtil.logError(LogCategories.general, "Thread check failed.", error);
            throw error;
        }
    }

    /**
     * Does nothing with the storage or the map.
     */
    public static void onMapLoad(c_1291 storage, Map map) {
    }

    public static boolean checkEntry(c_2593 world, c_991 filter, c_150 entity) {
        return Clock.checkLightLevel(world, entity, filter);
    }

    public static Iterator iterate(c_641 manager) {
        return Clock.iterateTickets(manager);
    }

    public static void rejectOp(c_1601 chunk, c_991 filter, c_150 entity, int index) {
        // Throws on every call, whatever the arguments.
        throw new UnsupportedOperationException();
    }

    public static List queryList(c_641 manager, c_89 bounds, boolean flag) {
        // As in tryFlag and queryListByEntity, a true flag is rejected before CompactStateStorage
        // is touched.
        if(flag) {
            throw new UnsupportedOperationException();
        }

        return CompactStateStorage.collectPendingInArea(manager, bounds);
    }

    public static void onBlockChanged(c_1601 chunk) {
        Clock.onBlockChanged(chunk);
    }

    /**
     * Does nothing; neither argument is used.
     */
    public static void onEntityAdded(c_2250 chunkProvider, c_1601 chunk) {
    }

    /**
     * Fixed value of 99 that does not depend on any state.
     */
    public static int getPriority() {
        return 99;
    }

    public static void assignOwner(c_1601 chunk, c_1996 type) {
        CompactStateStorage.onEntityAdded(chunk, type);
    }

    public static void applyChange(c_641 manager, c_150 entity, c_2224 blockType, int first, int second) {
        CompactStateStorage.onBlockChanged(manager, entity, blockType, first, second);
    }

    public static void clearState(c_641 manager) {
        Clock.clearLevelCache(manager);
    }

    public static c_1601 getTileAt(c_2250 chunkProvider, int x, int z) {
        return Clock.getChunkAt(Clock.getChunkRepository(((c_2593) chunkProvider.f_4476)), x, z);
    }

    public static void sendRegister(c_1684 channel) {
        FcNetworkHandler.sendRegister(channel);
    }

    public static void logThrowable(c_1984 reporter, String message, Throwable error) {
        // reporter and message are dropped; only the throwable reaches PacketUtil.handleFailure.
        PacketUtil.handleFailure(error);
    }

    public static void refresh(c_2250 chunkProvider) {
        Clock.tickWorldRepository((c_2593) chunkProvider.f_4476);
    }

    public static int countBits(c_2266 view, c_641 manager, boolean first, boolean second, boolean third) {
        // view is ignored. manager and the three booleans go to Clock.spawnCreatures in the same
        // order.
        return Clock.spawnCreatures(manager, first, second, third);
    }

    public static void flushCache(c_641 manager) {
        PacketUtil.finishChunkTasks(manager);
    }

    public static boolean hasValue(c_2250 chunkProvider, int x, int z) {
        return Clock.isChunkLoaded(Clock.getChunkRepository(((c_2593) chunkProvider.f_4476)), x, z);
    }

    public static boolean resetLoaded(c_2250 chunkProvider) {
        // Runs the unload processing on the provider's repository, then returns false in every
        // case.
        CompactStateStorage.processUnloads(Clock.getChunkRepository(((c_2593) chunkProvider.f_4476)));
        return false;
    }

    public static double combine(double value, double other) {
        // Argument order is kept: value and other become the first and second arguments of
        // approximateAtan2.
        return Clock.approximateAtan2(value, other);
    }

    public static void onEntityRemoved(c_1601 chunk) {
        Clock.onEntityRemoved(chunk);
    }

    public static List queryListByEntity(c_641 manager, c_1601 chunk, boolean flag) {
        if(flag) {
            throw new UnsupportedOperationException();
        }

        return CompactStateStorage.collectPendingInChunk(manager, chunk);
    }

    public static StackTraceElement[] getStackTrace(Thread thread) {
        return Clock.getTrimmedStackTrace(thread);
    }

    public static void shutdownServer(MinecraftServer server) {
        Clock.runTickLoop(server);
    }

    public static List lazyList(c_2593 world) {
        return new LazyList(world);
    }

    public static UUID randomUuid() {
        return Clock.randomUuid();
    }

    public static boolean matchesFilter(c_2593 world, c_2738 predicate) {
        return Clock.addBlockEntity(world, predicate);
    }

    public static c_1601 getTileEntity(c_2250 chunkProvider, int x, int z) {
        // Makes the same call as getBlock; both resolve through PacketUtil.getChunk on the
        // provider's repository.
        return PacketUtil.getChunk(Clock.getChunkRepository(((c_2593) chunkProvider.f_4476)), x, z);
    }

    public static String describeWorld(c_2250 chunkProvider) {
        return Clock.describeWorld((c_2593) chunkProvider.f_4476);
    }

    public static void onBlockUpdate(c_1601 chunk) {
        Clock.onBlockUpdate(chunk);
    }

    public static void prepareServer(MinecraftServer server) {
        // The m_1537 check runs only when assertions are enabled. When they are disabled, the
        // short-circuit skips the call entirely, so no later step may depend on its side effects.
        if (!assertionsOff && server.m_1537()) {
            throw new AssertionError();
        }
        CompactStateStorage.runQueuedTasks(PacketUtil.getServerData(server));
    }

    public static double scaleValue(double value) {
        // Single-argument counterpart of combine, forwarding to FastBlockStateContainer.fastAtan
        // instead of Clock.
        return FastBlockStateContainer.fastAtan(value);
    }

    public static void updateWithIndex(c_1601 chunk, c_1996 type, int index) {
        // index is not forwarded; only chunk and type reach Clock.attachEntity.
        Clock.attachEntity(chunk, type);
    }

    /**
     * Always returns true once Clock.updateTrackedChunks has run.
     */
    public static boolean enableFlag(c_2250 chunkProvider, boolean flag) {
        Clock.updateTrackedChunks(((c_2593) chunkProvider.f_4476));
        return true;
    }

    public static Set newSet() {
        return new ObjectOpenHashSet2();
    }

    public static void markDirty(c_1601 chunk, int x, int y, int z) {
        Clock.updateLight(chunk, x, y, z);
    }

    public static boolean checkPair(c_641 manager, c_150 entity, c_2224 blockType) {
        // manager is not forwarded; Clock.isUpdateScheduled sees only entity and blockType.
        return Clock.isUpdateScheduled(entity, blockType);
    }

    public static Map newIdentityMap() {
        return new IdentityMap();
    }

    public static List findAll(c_2593 world, c_1996 entity, c_1816 box) {
        return FastBlockStateContainer.getCollisionBoxes(world, entity, box);
    }

    public static void onRemove(c_1601 chunk) {
        Clock.onRemove(chunk);
    }

    public static GameProfile fillProfile(MinecraftSessionService service, GameProfile profile, boolean requireSecure) {
        // Returns the given profile unchanged. service and requireSecure are not used, so no
        // lookup is made.
        return profile;
    }

    public static void applyAt(c_641 world, c_150 pos, c_2224 block, int delay, int priority) {
        PacketUtil.addIfValid(world, pos, block, delay, priority);
    }

    public static Collection getCollection(c_2250 chunkProvider) {
        return Clock.getChunkValues(Clock.getChunkRepository(((c_2593) chunkProvider.f_4476)));
    }

    static {
        // Runs during class initialisation, so both static fields are set before any static method
        // body executes.
        EngineBridge.assertionsOff = !EngineBridge.class.desiredAssertionStatus();
        excLog = new LogMarker("ExcLog");
    }
}
