/*
 * Mutable per-buffer counters and sizes plus an int pixel buffer.
 */
package miteren;

public final class QuadBuffer {
    static final boolean assertionsDisabled;
    public int[] pixelBuffer;
    public int vertexCount;
    public int indexCount;
    public int width;
    public int height;
    public float weight;
    public float alpha;
    
    public QuadBuffer() {
        // 4096 times wordCount ints: 28672 normally, 16384 with compact vertices.
        pixelBuffer = new int[4096 * RenderConstants.wordCount];
    }
    
    static {
        assertionsDisabled = !QuadBuffer.class.desiredAssertionStatus();
    }
}
