/*
 * Gives each thread its own RenderState over a fresh GLState, built on that thread's first get().
 */
package miteren;

class PerThreadContext extends ThreadLocal
{
    public PerThreadContext()
    {
    }

    @Override
    public Object initialValue()
    {
        return new RenderState(GLState.create());
    }
}
