/*
 * Layout sizes chosen once at class load from ModFlags.compactVertices, plus two 4096-int LWJGL
 * buffers, a LongBitSet, two lists and mutable static state slots shared by render code.
 */
package miteren;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.BufferUtils;

import unnamed.c_1484;

public class RenderConstants {
	public static final c_1484[] enumValues;
    public static final int entrySize;
    public static final int wordCount;
    public static final int smallStride;
    public static final int vertexStride;
    public static final int headerSize;
    public static final int paddedSize;
    public static final int maxCount;
    public static final IntBuffer tmpBuffer;
    public static final IntBuffer tmpBuffer2;
    public static RenderState2 currentState;
    public static RenderState2 lastState;
    public static RenderState2 previousState;
    public static int currentIndex;
    public static int nextIndex;
    public static final List pending;
    public static final List queued;
    public static final LongBitSet cache;
    static final boolean assertionsDisabled;
    
    static {
        assertionsDisabled = !RenderConstants.class.desiredAssertionStatus();
        enumValues = c_1484.values();
        // These are static finals, so they take the flag's value at class initialisation; changing
        // ModFlags.compactVertices later has no effect here.
        entrySize = (ModFlags.compactVertices ? 16 : 28);
        // Integer division: 28 gives 7 and 16 gives 4.
        wordCount = RenderConstants.entrySize / 4;
        smallStride = (ModFlags.compactVertices ? 8 : 12);
        vertexStride = (ModFlags.compactVertices ? 12 : 16);
        headerSize = (ModFlags.compactVertices ? 6 : 24);
        // (entrySize / 4) << 2 rounds down to a multiple of 4; both 16 and 28 already are, so it
        // equals entrySize.
        paddedSize = RenderConstants.entrySize / 4 << 2;
        // Integer division, so any remainder of MemorySlot.totalSize is dropped.
        maxCount = MemorySlot.totalSize / RenderConstants.entrySize;
        tmpBuffer = BufferUtils.createIntBuffer(4096);
        tmpBuffer2 = BufferUtils.createIntBuffer(4096);
        cache = new LongBitSet(256);
        pending = new ArrayList();
        queued = new ArrayList();
    }
}
