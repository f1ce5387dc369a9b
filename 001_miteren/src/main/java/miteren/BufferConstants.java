/*
 * Captures two c_1484 constant ordinals and a bit width once, at class load, so other code can
 * compare against plain ints. buffer is a shared mutable slot that starts null.
 */
package miteren;

import java.nio.ByteBuffer;

import unnamed.c_1484;

public class BufferConstants
{

    public static final int FIRST_ORDINAL = c_1484.f_10386.ordinal();
    public static final int SECOND_ORDINAL;
    public static final int BITS_PER_UNIT;
    public static ByteBuffer buffer;
    static final boolean $assertionsDisabled = !(BufferConstants.class).desiredAssertionStatus();

    static 
    {
        SECOND_ORDINAL = c_1484.f_8829.ordinal();
        // Eight times the size Hooks.unitSize reports, so a size of 4 gives 32. The value is fixed
        // once the class has loaded.
        BITS_PER_UNIT = 8 * Hooks.unitSize();
    }
}
