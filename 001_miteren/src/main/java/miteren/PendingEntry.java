/*
 * Record of a pending item whose depth, size, owner, point and grid are fixed at construction.
 * Only mark and visited can change afterwards.
 */
package miteren;

import java.awt.Point;

final class PendingEntry {
    public final int depth;
    public final int size;
    public final SlotMap owner;
    public final Point point;
    public int mark;
    public boolean visited;
    public final int[][] grid;

    public PendingEntry(int depth, int size,
                        SlotMap owner, Point point, int[][] grid) {
        // mark starts at -1, and visited starts at false.
        this.mark = -1;

        this.depth = depth;
        this.size = size;
        this.owner = owner;
        this.point = point;
        this.grid = grid;
    }
}
