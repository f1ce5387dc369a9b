package miteren;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class LongKeyMap
{
    public static final Random random = new Random();
    public long[] keys;
    public Object[] values;

    private int capacityLimit;

    public int size;
    public long defaultValue = 0;

    @Override
    public final String toString()
    {
        final StringBuilder result = new StringBuilder();
        result.append('{');
        // Produces "{k=v, k=v}"; a separator goes in only once something follows the opening
        // brace.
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

    /**
     * The tables are sized for 10 entries, and capacityLimit records that count.
     */
    private LongKeyMap()
    {
        final int capacity = BytecodeUtil.tableSize(BytecodeUtil.capacityFor(160, 10));
        this.capacityLimit = 10;
        this.keys = new long[capacity];
        this.values = new Object[capacity];
        if (this.defaultValue != 0) {
            Arrays.fill(this.keys, this.defaultValue);
        }
    }

    /**
     * The marker byte is ignored and only selects this public constructor.
     */
    public LongKeyMap(final byte marker)
    {
        this();
    }
}
