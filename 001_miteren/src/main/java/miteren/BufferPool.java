/*
 * Allocates bit sets, a long array and an index object once, at construction, and exposes them as
 * final fields.
 */
package miteren;

import unnamed.c_619;

final class BufferPool
{
        public final LongBitSet primary;
        public final long[] bits;
        public final LongBitSet[] levels;
        public final c_619 index;
        public final LongBitSet secondary;

        public BufferPool()
        {
                super();

                this.index = new c_619();
                // 1 << (32 - 16) is 65536, and secondary is sized the same.
                this.primary = new LongBitSet(1 << (32 - 16));
                this.levels = new LongBitSet[16 - 1];
                // 1 << (16 - 4) is 4096 longs.
                this.bits = new long[1 << (16 - 4)];
                this.secondary = new LongBitSet(1 << (32 - 16));

                for(int i = 0; i < 15; i++)
                {
                        // Each of the 15 levels is sized 65536 + 256 = 65792.
                        this.levels[i] = new LongBitSet((1 << 16) + (1 << 8));
                }
        }
}
