package miteren;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The sector bookkeeping of a region file: the two header sectors reserved as RegionFile does,
 * first-fit allocation, and a freed run (RegionFile.freeRange) taken again by the next write.
 */
public class RegionSectorsTest {
    @Test
    public void freedSectorsAreReused() {
        IntVector sectors = new IntVector(16777216);
        Util.setRange(sectors, 0, 2);

        assertEquals(2, BytecodeUtil.allocateSectors(sectors, 3, true));
        assertEquals(5, BytecodeUtil.allocateSectors(sectors, 1, true));

        Util.clearRange(sectors, 2, 3);
        assertEquals(2, BytecodeUtil.allocateSectors(sectors, 2, true));
        // the one-sector hole left at 4 is too short for two, but takes the next single sector
        assertEquals(6, BytecodeUtil.allocateSectors(sectors, 2, true));
        assertEquals(4, BytecodeUtil.allocateSectors(sectors, 1, true));
        assertEquals(8, BytecodeUtil.allocateSectors(sectors, 1, false));
    }
}
