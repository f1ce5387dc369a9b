package miteren;

class LiteralValue implements Described
{
    private String stringValue;
    private int numericValue;
    
    public LiteralValue(final int numericValue, final String stringValue) {
        super();
        this.numericValue = numericValue;
        this.stringValue = stringValue;
    }
    
    /**
     * Returns a new buffer holding one instruction built from the resolved name and numericValue.
     */
    @Override
    public final ItemBuffer createInstructions() {
        final ItemBuffer buffer;
        RemapHelper.append(buffer = new ItemBuffer(), new IntOperandInsn2(RemapHelper.resolveName(this.stringValue), this.numericValue));
        return buffer;
    }
    
    @Override
    public final String describe() {
        return this.stringValue;
    }
}
