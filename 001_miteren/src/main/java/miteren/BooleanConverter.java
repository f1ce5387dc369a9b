/*
 * Converts values of several shapes to Boolean: an int is true when nonzero, a flag passes through
 * unchanged, and empty gives FALSE. A four-int region and a double array are refused with a
 * RuntimeException.
 */
package miteren;

class BooleanConverter extends ValueStrategy
{
    public BooleanConverter() {}
    
    @Override
    public final Object apply(final int n, final Object o) {
        return n != 0;
    }
    
    @Override
    public final Object empty() {
        return Boolean.FALSE;
    }
    
    @Override
    public final Object applyFlag(final boolean b, final Object o) {
        return b;
    }
    
    @Override
    public final Object applyRegion(final int n, final int n2, final int n3, final int n4, final Object o) {
        throw new RuntimeException("can't convert int[4] to boolean");
    }
    
    @Override
    public final Object applyToArray(final double[] array, final int n, final Object o) {
        throw new RuntimeException("can't convert double[" + array.length + "] to boolean");
    }
    
    @ApiExposed
    @Override
    public final Object applyToNode(final RenderState renderState, final int n, final Object o) {
        // Sends a GL11_GET_BOOLEAN command for parameter n through the render state's writer, then
        // blocks until the submitted command yields its Boolean.
        final BufferWriter writer = renderState.programId;
        GLState.beginCommand(writer, GLCommand.GL11_GET_BOOLEAN, 8).putInt(n);
        return (Boolean)GLState.awaitResult(GLState.submit(writer));
    }
}
