package miteren;

class ThreadLocalHolder4 {

    /**
     * One instance is shared by all threads, and each thread gets its own value from
     * ThreadLocalCache.
     */
    public static final ThreadLocal threadLocal = new ThreadLocalCache();
    static final boolean assertionsOff = !ThreadLocalHolder4.class.desiredAssertionStatus();

}
