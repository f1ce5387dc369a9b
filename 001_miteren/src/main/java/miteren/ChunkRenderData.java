/*
 * Holds per-chunk render data in public mutable fields; only owner is final and set on
 * construction, and the rest start at null, false or 0.
 */
package miteren;

import java.util.List;

public class ChunkRenderData implements Renderable
{
    public final ValueInterpreter owner;
    public ItemBuffer chunk;
    public boolean[] dirtyFlags;
    public VisitState[] passes;
    public int size;
    public int[] offsets;
    public Renderer[] renderers;
    public int version;
    public List[] pending;

    public ChunkRenderData(final ValueInterpreter owner) {
        this.owner = owner;
    }
}
