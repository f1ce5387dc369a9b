package miteren;

/**
 * Each thread gets its own ThreadSafeBuffer, created on its first get.
 */
final class ThreadStateLocal extends ThreadLocal
{
    @Override
    public final Object initialValue() {
        return new ThreadSafeBuffer((byte) 0);
    }
}
