package miteren;

import unnamed.c_619;

/**
 * Pairs a new c_619 with an IntDeque built with 1024; the byte constructor ignores its argument.
 */
final class ThreadSafeBuffer {
    public final c_619 cache;
    public final IntDeque buffer;

    public ThreadSafeBuffer() {
        this.cache = new c_619();
        this.buffer = new IntDeque(1024);
    }

    public ThreadSafeBuffer(final byte ignored) {
        this();
    }
}
