package miteren;

/**
 * Each thread gets its own ScratchBuffers, created on its first get.
 */
final class ThreadLocalScratch extends ThreadLocal
{
    @Override
    public final Object initialValue() {
        return new ScratchBuffers();
    }
}
