/*
 * Thread-local whose first read on each thread creates a new ThreadLocalValue for that thread.
 */
package miteren;

final class ThreadLocalFactory extends ThreadLocal {
    public ThreadLocalFactory() {
    }

    @Override
    public final Object initialValue() {
        return new ThreadLocalValue();
    }
}
