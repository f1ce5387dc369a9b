package miteren;

/**
 * Gives each thread its own PaletteDecoder, created on first get.
 */
final class ThreadLocalHelper extends ThreadLocal {
    public ThreadLocalHelper() {
    }

    @Override
    public final Object initialValue() {
        return new PaletteDecoder();
    }
}
