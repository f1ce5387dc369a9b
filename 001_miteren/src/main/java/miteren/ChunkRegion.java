/*
 * Answers block, light and face queries from a 3×3 window of chunks around the chunk that owns a
 * MovingEntity; the window is filled once, in the constructor. Most queries first reject a y
 * outside [0, height) and a position for which RegistryUtil finds no chunk, returning a fixed
 * fallback. Only after that do they read the chunk, or hand off to Services.backend or the block
 * state. world supplies whether there is sky light, and levelData supplies the vertical extent.
 */
package miteren;

import unnamed.c_106;
import unnamed.c_150;
import unnamed.c_1601;
import unnamed.c_1652;
import unnamed.c_1755;
import unnamed.c_1976;
import unnamed.c_2355;
import unnamed.c_2593;
import unnamed.c_2738;
import unnamed.c_282;
import unnamed.c_648;

public final class ChunkRegion  implements c_648
{
    public final int chunkX;
    public final int chunkZ;
    /**
     * Row-major by z, then x: index = (dz + 1) * 3 + (dx + 1). The owner sits at 4, and dx = 1, dz
     * = -1 lands at 2.
     */
    public final c_1601[] chunks = new c_1601[9];
    public final c_2593 world;
    public final ChunkStore levelData;
    public final int height;

    public final c_2738 m_9934(c_150 blockPos)
    {
        return RegistryUtil.lookup(this, blockPos, c_1976.f_7329);
    }

    @Override
    public final c_1652 m_766(c_150 blockPos)
    {
        return RegistryUtil.stateAt(this, blockPos.m_8239(), blockPos.m_7979(), blockPos.m_7876());
    }

    public final boolean m_109(c_150 blockPos)
    {
        if ((blockPos.m_7979() < 0) || (blockPos.m_7979() >= this.height))
        {
            return true;
        }

        c_1601 chunk = RegistryUtil.chunkAt(this, blockPos);

        if (chunk == null) return true;

        c_1652 state = chunk.m_10684(blockPos);

        // The fallback state returns true, like the out-of-range and missing-chunk cases, without
        // asking the backend.
        if (state == ResourceHolder.fallbackResource) return true;

        return Services.backend.shouldRenderFace(state, this, blockPos);
    }

    @Override
    public final c_1755 m_4997(c_150 blockPos)
    {
        c_1601 chunk = RegistryUtil.chunkAt(this, blockPos);

        if (chunk == null)
        {
            // An unloaded chunk yields c_282.f_4922 instead of null.
            return c_282.f_4922;
        }

        return chunk.m_4613(blockPos, chunk.m_8389().m_9195());
    }

    public ChunkRegion(MovingEntity entity)
    {
        c_1601 owner = entity.owner;

        this.chunkX = owner.f_9109;
        this.chunkZ = owner.f_11132;
        this.levelData = entity.world;
        this.world = owner.m_8389();
        // Shifting left by 4 multiplies by 16: a levelData.height of 16 gives 256, so valid y runs
        // from 0 to 255.
        this.height = (levelData.height << 4);

        for (int dz = -1; dz <= 1; dz++)
        {
            for (int dx = -1; dx <= 1; dx++)
            {
                int index = (dz + 1) * 3 + (dx + 1);

                c_1601 chunk;

                // The centre slot takes the owner itself; the other eight slots come from
                // RegistryUtil.chunkAt at the chunk coordinates offset by dx and dz.
                if ((dx == 0) && (dz == 0))
                {
                    chunk = owner;
                }
                else
                {
                    chunk = RegistryUtil.chunkAt(this, chunkX + dx, chunkZ + dz);
                }

                this.chunks[index] = chunk;
            }
        }
    }

    public final int m_5804(c_150 blockPos, c_2355 side)
    {
        if ((blockPos.m_7979() < 0) || (blockPos.m_7979() >= this.height))
        {
            return 0;
        }

        c_1601 chunk = RegistryUtil.chunkAt(this, blockPos);

        if (chunk == null) return 0;

        c_1652 state = chunk.m_10684(blockPos);

        // The same fallback and missing-chunk rules as m_109 apply, but here they yield 0.
        if (state == ResourceHolder.fallbackResource) return 0;

        return state.m_9236(this, blockPos, side);
    }

    @Override
    public final int m_2835(c_150 blockPos, int minimumLight)
    {
        int x = blockPos.m_8239();
        int y = blockPos.m_7979();
        int z = blockPos.m_7876();

        boolean hasSky = world.f_9711.m_10131();

        int skyLight;
        int blockLight;

        // Outside the height range, sky light is 15 when the world has sky and 0 otherwise, and
        // block light is just minimumLight.
        if ((y < 0) || (y >= this.height))
        {
            skyLight = (hasSky) ? 15 : 0;
            blockLight = minimumLight;
        }
        else
        {
            c_1601 chunk = RegistryUtil.chunkIfLoaded(this, x, z);

            if (chunk != null)
            {
                // When m_9985 holds for this block, its own light is not read. Instead each loaded
                // neighbour in c_2355.f_4643 contributes, starting from sky 0 and block
                // minimumLight, and the highest value wins.
                if (chunk.m_7562(x, y, z).m_9985())
                {
                    skyLight = 0;
                    blockLight = minimumLight;

                    for (c_2355 direction : c_2355.f_4643)
                    {
                        // Skips f_3391 on the bottom row (y == 0) and f_9803 on the top row (y ==
                        // height - 1).
                        if (
                                ((direction != c_2355.f_3391) || (y != 0)) &&
                                        ((direction != c_2355.f_9803) || (y != this.height - 1))
                                )
                        {
                            int nx = x + direction.m_8207();
                            int ny = y + direction.m_597();
                            int nz = z + direction.m_5746();

                            c_1601 neighboringChunk = RegistryUtil.chunkIfLoaded(this, nx, nz);

                            if (neighboringChunk != null)
                            {
                                // & 0xF gives the 0-15 column-local coordinate, including for
                                // negatives: nx = -1 gives 15.
                                int nonBlockX = nx & 0xF;
                                int nonBlockZ = nz & 0xF;

                                if (hasSky)
                                {
                                    skyLight = Math.max(skyLight, RegistryUtil.lightAt(neighboringChunk, nonBlockX, ny, nonBlockZ, true));
                                }

                                blockLight = Math.max(blockLight, RegistryUtil.lightAt(neighboringChunk, nonBlockX, ny, nonBlockZ, false));
                            }
                        }
                    }
                }
                else
                {
                    int nonBlockX = x & 0xF;
                    int nonBlockZ = z & 0xF;

                    if (hasSky)
                    {
                        skyLight = RegistryUtil.lightAt(chunk, nonBlockX, y, nonBlockZ, true);
                    }
                    else
                    {
                        skyLight = 0;
                    }

                    // Block light never drops below minimumLight.
                    blockLight = Math.max(RegistryUtil.lightAt(chunk, nonBlockX, y, nonBlockZ, false), minimumLight);
                }
            }
            else
            {
                // An unloaded chunk inside the height range gets the same values as an
                // out-of-range y.
                skyLight = (hasSky) ? 15 : 0;
                blockLight = minimumLight;
            }
        }

        // Packs both values into one int: sky 15 and block 7 give (15 << 20) | (7 << 4) = 15728640
        // + 112 = 15728752.
        return skyLight << 20 | blockLight << 4;
    }

    public final boolean isSideSolid(c_150 pos, c_2355 side, boolean _default)
    {
        if ((pos.m_7979() < 0) || (pos.m_7979() >= this.height))
        {
            return _default;
        }

        c_1601 chunk = RegistryUtil.chunkAt(this, pos);

        if (chunk == null) return _default;

        // Out-of-range or missing chunks return the caller's _default; otherwise the answer comes
        // from Services.backend.shouldCullFace.
        return Services.backend.shouldCullFace(chunk.m_10684(pos), this, pos, side);
    }

    public final c_106 m_2606()
    {
        return this.world.m_2606();
    }
}
