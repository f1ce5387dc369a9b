/*
 * Wraps one c_641 target and forwards player and chunk requests to static helpers in
 * FastBlockStateContainer, Clock and CompactStateStorage, passing the target along each time.
 * m_4023 and m_5716 both hand the same pending list object to their helpers. m_6610 and m_6321
 * always throw UnsupportedOperationException, and m_5265 does nothing.
 */
package miteren;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.c_1334;
import unnamed.c_150;
import unnamed.c_3178;
import unnamed.c_641;

/**
 * Forwards each call to the world backend with the target. pending is one list reused by every processing
 * call.
 */
public final class ChunkUpdateQueue
{
    private c_641 target;
    private List pending;
    
    public ChunkUpdateQueue(c_641 target)
    {
        pending = new ArrayList();
        this.target = target;
    }

    public void m_6792(c_3178 player)
    {
        FastBlockStateContainer.updatePlayerChunks(target, player);
    }

    public void m_2313(c_3178 player)
    {
        Clock.clearLight(target, player);
    }

    public void m_1147(c_3178 player)
    {
        Clock.queueVisibleChunks(target, player);
    }

    public boolean m_8671(c_3178 player, int chunkX, int chunkZ)
    {
        return Clock.containsEntity(target, player, chunkX, chunkZ);
    }

    public void m_5716()
    {
        FastBlockStateContainer.sendChunkUpdates(target, pending);
    }

    public void m_4023(c_150 base)
    {
        Clock.queueRelight(target, pending, base);
    }

    public boolean m_2862(int chunkX, int chunkZ)
    {
        return CompactStateStorage.shouldKeepLoaded(target, chunkX, chunkZ);
    }

    public c_1334 m_6610(int a, int b)
    {
        throw new UnsupportedOperationException();
    }

    public Iterator m_6321()
    {
        throw new UnsupportedOperationException();
    }

    public void m_5265(int index)
    {
    }

    /**
     * Subtracts one and then shifts left by 4, which multiplies by 16. For example x = 3 gives 32,
     * x = 1 gives 0 and x = 0 gives -16.
     */
    public static int m_7388(int x)
    {
        return (x - 1) << 4;
    }
}
