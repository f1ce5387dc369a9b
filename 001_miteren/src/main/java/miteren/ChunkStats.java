/*
 * Mutable public record tied to one MovingEntity; the constructor sets only the owner and gives
 * indexTable one null row per c_1484 value.
 */
package miteren;

import java.util.List;
import java.util.Set;

public final class ChunkStats {
    public float progress;
    public List entries;
    public int count;
    public long timestamp;
    public final MovingEntity owner;
    public final int[][] indexTable;
    public float ratio;
    public float scale;
    public Set listeners;
    
    public ChunkStats(MovingEntity owner) {
        indexTable = new int[RenderConstants.enumValues.length][];
        this.owner = owner;
    }
}
