package miteren;

/*
 * Thread-local storage of objects.
 */
public final class ThreadLocalHolder {
    
    public static final ThreadLocal LOCAL;
    
    static final boolean assertionsOff = !ThreadLocalHolder.class.desiredAssertionStatus();
    /**
     * One per-thread slot shared by all users of this class; each thread sees its own value.
     */
    public static final ThreadLocal bufferSet = new ThreadLocalInstance();
    /**
     * Each thread sees its own scratch value, supplied by ThreadLocalScratch.
     */
    public static final ThreadLocal scratch = new ThreadLocalScratch();
    /**
     * One instance is shared by all threads, and each thread gets its own value from
     * ThreadLocalCache.
     */
    public static final ThreadLocal bufferPool = new ThreadLocalCache();
    /**
     * One shared instance; each thread sees its own value.
     */
    public static final ThreadLocal local = new ThreadStateLocal();
    
    static {
        // A single shared instance; ThreadLocal keeps a separate value for each thread.
        LOCAL = new ThreadLocalFactory();
    }
}
