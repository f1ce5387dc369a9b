/*
 * Groups reusable containers: a header IntDeque and fourteen chunk IntDeques, each built with
 * 1024, a LongBitSet built with 215296, and a c_619 instance.
 */
package miteren;

import unnamed.c_619;

final class BufferSet
{
    public final IntDeque headerBuffer;
    public final IntDeque[] chunkBuffers;
    public final LongBitSet indexBuffer;
    public final c_619 scratch;

    public BufferSet()
    {
        this.scratch = new c_619();
        this.headerBuffer = new IntDeque(1024);
        this.chunkBuffers = new IntDeque[14];
        this.indexBuffer = new LongBitSet(215296);
        // The loop fills every chunkBuffers slot, so none is null once construction finishes.
        for (int i = 0; i < 14; ++i) {
            this.chunkBuffers[i] = new IntDeque(1024);
        }
    }
}
