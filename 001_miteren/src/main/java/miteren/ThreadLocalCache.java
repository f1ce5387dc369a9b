/*
 * Gives each thread its own BufferPool, created on that thread's first get.
 */
package miteren;

final class ThreadLocalCache extends ThreadLocal
{
    @Override
    public final Object initialValue() {
        return new BufferPool();
    }
    
    public ThreadLocalCache() {}
}
