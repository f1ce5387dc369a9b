package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * Converts a queried value to a single Integer, for glGetInteger.
 */
class SecondaryStrategy extends ValueStrategy
{
    public SecondaryStrategy() {}

    @Override
    public final Object apply(final int n, final Object o) {
        return n;
    }

    @Override
    public final Object empty() {
        return 0;
    }

    @Override
    public final Object applyFlag(final boolean b, final Object o) {
        return b ? 1 : 0;
    }

    @Override
    public final Object applyRegion(final int n, final int n2, final int n3, final int n4, final Object o) {
        throw new RuntimeException("can't convert int[4] to int");
    }

    @Override
    public final Object applyToArray(final double[] array, final int n, final Object o) {
        throw new RuntimeException("can't convert double[" + array.length + "] to int");
    }

    /**
     * Queues a GL integer query for one value and returns it.
     */
    @ApiExposed
    @Override
    public final Object applyToNode(final RenderState renderState, final int n, final Object o) {
        final BufferWriter writer = renderState.programId;
        final ByteBuffer command = GLState.beginCommand(writer, GLCommand.GL11_GET_INTEGER_ARRAY, 12);
        command.putInt(n);
        command.putInt(1);
        return ((IntBuffer)GLState.awaitResult(GLState.submit(writer))).get(0);
    }
}
