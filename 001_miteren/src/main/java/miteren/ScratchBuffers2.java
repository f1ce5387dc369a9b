/*
 * Holds reusable buffers allocated once per instance: two arrays sized to the number of c_3031
 * values, a long set, fixed-length long arrays, a c_619 and a result holder.
 */
package miteren;

import unnamed.c_3031;
import unnamed.c_619;

final class ScratchBuffers2 {
    public final c_3031[] slots;
    public final int[] counters;
    public final LongOpenHashSet longSet;
    public long[] boxes;
    public long[] positions;
    public int count;
    public final c_619 pool;
    public ResultHolder result;

    public ScratchBuffers2() {
        this.slots = new c_3031[c_3031.values().length];

        this.counters = new int[c_3031.values().length];

        this.longSet = new LongOpenHashSet();

        this.boxes = new long[60];

        this.positions = new long[1020];

        this.pool = new c_619();

        this.result = new ResultHolder();
    }

    /**
     * The byte argument has no effect; this builds exactly the same state as the no-argument
     * constructor.
     */
    public ScratchBuffers2(byte ignored) {
        this();
    }
}
