/*
 * Tracks one region file: its coordinates, an asynchronous channel opened on first use, and,
 * through the IntVector it extends, which ranges are taken. openChannel opens the file only when
 * no channel is held. close waits until the user count b is 0 before closing. freeRange releases a
 * packed location. All of these are synchronized on the instance, which is also the monitor that
 * close waits on.
 */
package miteren;

import java.nio.channels.AsynchronousFileChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

final class RegionFile extends IntVector
{

    public RegionFile(int regionX, int regionZ, AsynchronousFileChannel channel, boolean writable)
    {
        super(16777216);
        // Util.setRange receives start 0 and length 2 when the region is created.
        Util.setRange(this, 0, 2);
        this.regionX = regionX;
        this.regionZ = regionZ;
        this.channel = channel;
        this.writable = writable;
    }

    // location packs the start in the upper bits and the length in the low 8 bits
    public synchronized void freeRange(int location)
    {
        // For example, location 0x12302 gives start 0x123 (291) and length 2.
        Util.clearRange(this, location >>> 8, location & 0xff);
    }

    public synchronized void close()
    {
        if(channel != null)
        {
            // wait releases the monitor, so the loop exits only once b is 0 and this thread wakes.
            // An interrupt is swallowed and b is checked again.
            while(b > 0)
            {
                try
                {
                    wait();
                }
                catch(InterruptedException interruptedexception) { }
            }
            Util.closeQuietly(channel);
            // Setting the channel to null makes isOpen false, and a later openChannel call opens
            // the file again.
            channel = null;
        }
    }

    public synchronized boolean isOpen()
    {
        return channel != null;
    }

    public synchronized boolean isWritable()
    {
        return writable;
    }

    public synchronized AsynchronousFileChannel openChannel(ChunkRepository owner)
    {
        // Opening and the print happen only when no channel is held. Repeated calls return the
        // same channel.
        if(channel == null)
        {
            Path path = PacketUtil.getRegionFile(owner.directory, regionX, regionZ);
            System.out.printf("open region %d/%d (dim %d) from %s%n", new Object[] {
                Integer.valueOf(regionX), Integer.valueOf(regionZ), Integer.valueOf(Services.backend.getMaterialId(owner.world.f_9711)), path
            });
            // Clock.openChannel opens the region path built from owner.directory and this region's
            // coordinates.
            channel = Clock.openChannel(path);
        }
        return channel;
    }

    /**
     * Fixed at 1024 ints for each region.
     */
    public final int[] buffer = new int[1024];
    public AsynchronousFileChannel channel;
    public final int regionX;
    public final int regionZ;
    public boolean writable;
    // number of pending users; looked up by name through USERS_UPDATER
    public volatile int b;
    public List listeners;
    static final boolean $assertionsDisabled = !(RegionFile.class).desiredAssertionStatus();
    /**
     * newUpdater needs a volatile int field named exactly "b". Renaming b or changing its type
     * makes class initialization fail.
     */
    public static final AtomicIntegerFieldUpdater USERS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(RegionFile.class, "b");
    // region files are opened for reading and writing, and created when missing
    public static final Set openOptions = EnumSet.of(StandardOpenOption.READ, StandardOpenOption.WRITE, StandardOpenOption.CREATE);

}
