/*
 * Holds the working state for decoding as public fields: arrays, hash sets and maps allocated by
 * the constructor, plus two static byte tables and a name key fixed at class load. The class has
 * no methods of its own, so all reading and writing of these fields happens outside it.
 */
package miteren;

import java.util.Map;
import java.util.Set;

import unnamed.c_1381;
import unnamed.c_2932;
import unnamed.c_543;

public final class PaletteDecoder
{
    static final boolean $assertionsDisabled = !(PaletteDecoder.class).desiredAssertionStatus();
    public static final byte EXTRA_TABLE[] = {
        0, 3, 1, 2, 1, 2, 0, 3, 2, 0, 
        3, 1, 3, 1, 2, 0, 4, 4, 4, 4, 
        5, 5, 5, 5, 0, 0, 0, 0, 1, 1, 
        1, 1, 2, 5, 3, 4, 3, 4, 2, 5, 
        4, 2, 5, 3, 5, 3, 4, 2
    };
    public static final String NAME_KEY;
    public static final byte rotationTable[];
    public boolean ready;
    public int counter;
    public final int sizes[];
    public final int slots[];
    public final Set visited;
    public int cursor;
    public int decodedCount;
    public c_543[] entries;
    public String names[];
    public String keys[];
    public c_543 source;
    public final int blockIndexTable[][];
    public String label;
    public Map cache;
    public Map index;
    public boolean dirty;
    public short markers[];
    public final IntHashSet stateMap;
    public byte packedData[];
    public byte mode;
    public c_2932[] sectionList;
    public c_2932[][] levelSections;
    public int levelOffsets[][];
    public String pending[];
    public byte scratch[];
    public byte phase;
    public byte level;
    public byte variant;
    public byte kind;
    public String aliases[];
    public boolean locked;
    public boolean enabled;
    public int shift;
    public int bitCount;
    public short marker;
    
    static 
    {
        rotationTable = (new byte[] {
            0, 0, 0, 2, 0, 2, 0, 0, 0, 2, 
            2, 2, 0, 0, 2, 0, 0, 1, 2, 3, 
            0, 3, 2, 1, 0, 1, 2, 3, 0, 3, 
            2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 
            0, 0, 0, 0, 0, 0, 0, 0
        });
        // Computed once, when the class is initialized, from c_1381.f_3228.
        NAME_KEY = c_1381.f_3228.m_10410();
    }

    public PaletteDecoder()
    {
        // pending, keys and entries each get 12 slots. sectionList and the outer arrays of
        // levelSections and levelOffsets get 6, and sizes gets 7.
        pending = new String[12];
        keys = new String[12];
        entries = new c_543[12];
        // The length comes from Limits.limit as it stands when this object is built.
        slots = new int[Limits.limit];
        visited = new ObjectOpenHashSet2();
        blockIndexTable = IndexTables.create();
        sizes = new int[7];
        sectionList = new c_2932[6];
        cursor = 0;
        phase = 0;
        // Only the outer arrays are allocated here. Each inner array stays null until it is
        // assigned.
        levelSections = new c_2932[6][];
        levelOffsets = new int[6][];
        cache = new ObjectHashMap();
        index = new ObjectHashMap();
        // markers has 256 entries. packedData is sized from it as (256 + 1) / 2 = 128 bytes, where
        // the + 1 rounds up so an odd count such as 255 would still get 128.
        markers = new short[256];
        stateMap = new IntHashSet();
        // two 4-bit entries per byte
        packedData = new byte[(markers.length + 1) / 2];
    }
}
