package miteren;

import java.util.HashMap;
import java.util.Map;

import unnamed.c_3031;

/**
 * Spawn limits read by Clock's mob spawning, written from those reads. No values are known, so
 * both mob limits are off with empty maps, both distances are 0 and there are no dimensions.
 */
final class ChunkFlags {
	static boolean worldMobLimitEnabled;
	static boolean chunkMobLimitEnabled;
	static final Map worldMobLimits = new HashMap();
	static final Map chunkMobLimits = new HashMap();
	static double minSpawnDistanceSq;
	static double minPlayerDistanceSq;
	static c_3031[] dimensions = new c_3031[0];
}
