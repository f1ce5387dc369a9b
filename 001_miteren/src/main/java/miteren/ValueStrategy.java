/*
 * Base for strategies that combine an input (an int, a double array, a region, a RenderState or a
 * boolean) with an Object and return an Object. empty() yields null unless a subclass overrides
 * it. Shared instances sit in static fields.
 */
package miteren;

public abstract class ValueStrategy {
	
    public abstract Object apply(int i, Object obj);

    public Object empty() {
        return null;
    }
    
    public abstract Object applyToArray(double ad[], int i, Object obj);

    public abstract Object applyRegion(int i, int j, int k, int l, Object obj);

    public abstract Object applyToNode(RenderState renderstate, int i, Object obj);

    public abstract Object applyFlag(boolean flag, Object obj);

    public static final ValueStrategy noop = new FloatBufferWriter();
    public static final ValueStrategy identity;
    public static final ValueStrategy secondary;
    public static final ValueStrategy fallback = new FallbackStrategy();
    
    public static final ValueStrategy primary;

    static {
        secondary = new SecondaryStrategy();
        identity = new BooleanConverter();
        primary = new IntBufferWriter();
        new DoubleBufferWriter();
    }

}
