/*
 * Bundles four arrays behind final fields; the arrays are stored as passed, not copied, so their
 * contents stay writable.
 */
package miteren;

public final class LookupTables
{

    public final int grid[][];
    public final int ints[];
    public final int offsets[];
    public final long longs[];

    public LookupTables(int grid[][], int ints[], int offsets[], long longs[])
    {
        this.grid = grid;
        this.ints = ints;
        this.offsets = offsets;
        this.longs = longs;
    }

}
