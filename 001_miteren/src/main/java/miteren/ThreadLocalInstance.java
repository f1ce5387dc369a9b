/*
 * Gives each thread its own BufferSet, created on that thread's first get.
 */
package miteren;

final class ThreadLocalInstance extends ThreadLocal
{
    @Override
    public final Object initialValue()
    {
        return new BufferSet();
    }

    public ThreadLocalInstance()
    {
    }
}
