package miteren;

import unnamed.c_1601;
import unnamed.c_1642;
import unnamed.c_2350;

/**
 * A chunk read from its region file but not yet added to the world: the entities, tile entities
 * and block ticks are still in their tag form (see Clock.decodeChunk). packedBlocks holds one
 * long per pending block tick, and blockEntity the whole root tag, or null when Level was read
 * in place.
 */
final class ChunkData {
    public final c_1601 chunk;
    public final c_2350 entities;
    public final c_2350 tileEntities;
    public final long[] packedBlocks;
    public final c_1642 blockEntity;

    public ChunkData(c_1601 chunk, c_2350 entities, c_2350 tileEntities, long[] packedBlocks, c_1642 blockEntity) {
        this.chunk = chunk;
        this.entities = entities;
        this.tileEntities = tileEntities;
        this.packedBlocks = packedBlocks;
        this.blockEntity = blockEntity;
    }
}
