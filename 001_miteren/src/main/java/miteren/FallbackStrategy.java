package miteren;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Converts a queried value to a single Float, for glGetFloat.
 */
class FallbackStrategy extends ValueStrategy
{
    public FallbackStrategy() {}

    @Override
    public final Object apply(final int n, final Object o) {
        return (float) n;
    }

    @Override
    public final Object empty() {
        return 0.0F;
    }

    @Override
    public final Object applyFlag(final boolean b, final Object o) {
        return b ? 1.0F : 0.0F;
    }

    @Override
    public final Object applyRegion(final int n, final int n2, final int n3, final int n4, final Object o) {
        throw new RuntimeException("can't convert int[4] to float");
    }

    @Override
    public final Object applyToArray(final double[] array, final int n, final Object o) {
        throw new RuntimeException("can't convert double[" + array.length + "] to float");
    }

    /**
     * Queues a GL float query for one value and returns it.
     */
    @ApiExposed
    @Override
    public final Object applyToNode(final RenderState renderState, final int n, final Object o) {
        final BufferWriter writer = renderState.programId;
        final ByteBuffer command = GLState.beginCommand(writer, GLCommand.GL11_GET_FLOAT_ARRAY, 12);
        command.putInt(n);
        command.putInt(1);
        return ((FloatBuffer)GLState.awaitResult(GLState.submit(writer))).get(0);
    }
}
