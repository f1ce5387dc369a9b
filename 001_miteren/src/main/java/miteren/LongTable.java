package miteren;

/**
 * A fixed table of longs, kept in the order given.
 */
final class LongTable {
    public final long[] values;

    public LongTable(long... values) {
        this.values = values;
    }
}
