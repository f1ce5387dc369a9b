package miteren;

/*
 * Thread-local storage of objects.
 */
public final class ThreadLocalHolder {
    
    public static final ThreadLocal LOCAL;
    
    static {
        // A single shared instance; ThreadLocal keeps a separate value for each thread.
        LOCAL = new ThreadLocalFactory();
    }
}
