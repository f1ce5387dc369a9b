/*
 * Holds long keys and Object values in parallel arrays of power-of-two length; the constructors
 * size the arrays and toString prints the entries that BytecodeUtil.entrySet yields.
 */
package miteren;

import it.unimi.dsi.fastutil.HashCommon;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class LongHashMap
{
    public static final Random random = new Random();
    public long[] keys;
    public Object[] values;

    int capacityLimit;

    public int size;
    public long defaultValue = 0;

    @Override
    public final String toString()
    {
        final StringBuilder result = new StringBuilder();
        result.append('{');
        // A separator is added only once the builder holds more than the opening brace, so two
        // entries print as {1=a, 2=b} and none as {}.
        for (final Map.Entry entry : (Set<Map.Entry>) BytecodeUtil.entrySet(this))
        {
            if (result.length() > 1) {
                result.append(", ");
            }
            result.append(entry.getKey());
            result.append('=');
            result.append(entry.getValue());
        }
        result.append('}');
        return result.toString();
    }

    private LongHashMap()
    {
        // Capacity is capacityFor(160, 10) rounded up to a power of two, and both arrays share it,
        // so index i in keys pairs with index i in values.
        final int capacity = HashCommon.nextPowerOfTwo(BytecodeUtil.capacityFor(160, 10));
        this.capacityLimit = 10;
        this.keys = new long[capacity];
        this.values = new Object[capacity];
        if (this.defaultValue != 0) {
            Arrays.fill(this.keys, this.defaultValue);
        }
    }

    public LongHashMap(final byte marker)
    {
        // marker is ignored; this constructor only gives outside code access to the private one.
        this();
    }
}
