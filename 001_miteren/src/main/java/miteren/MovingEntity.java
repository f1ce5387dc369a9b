/*
 * Entity record tied to a ChunkStore, holding position, timing and ownership fields. start and
 * stop toggle one bit of the store's entryFlags at the slot that RegistryUtil.slotOf gives, and
 * run hands the entity to RegistryUtil.process.
 */
package miteren;

import java.util.List;
import java.util.Set;

import unnamed.c_1601;

public final class MovingEntity implements Lifecycle, Runnable
{
    public final ChunkStore world;
    public int index;
    public byte flags;
    public long lastTick;
    public int[] slots;
    public List children;
    public int level;
    public float posX;
    public float posY;
    public float posZ;
    public byte kind;
    public boolean active;
    public long lastSeen;
    public long spawnTime;
    public long ticks;
    public long timestamp;
    public long expiry;
    public c_1601 owner;
    public Set listeners;
    
    /**
     * start and stop set and clear the same single bit in the world's entry flags, so the two masks
     * must stay equal.
     */
    @Override
    public final void start() {
        this.world.entryFlags[RegistryUtil.slotOf(this)] |= 0x100000000000L;
        if (BuildConfig.checksEnabled) {
            // When checksEnabled is set, start also adds the entity to the store's pending
            // collection; stop never removes it from there.
            this.world.pending.add(this);
        }
    }
    
    public MovingEntity(final ChunkStore world, final int index, final int flags) {
        super();
        this.world = world;
        this.index = index;
        // Only the low eight bits of the argument are kept: 0x1FF becomes (byte)0xFF, which is -1.
        this.flags = (byte)flags;
    }
    
    @Override
    public final void stop() {
        this.world.entryFlags[RegistryUtil.slotOf(this)] &= ~0x100000000000L;
    }
    
    @Override
    public final void run() {
        RegistryUtil.process(this);
    }
}
