/*
 * Holds shared static state that is built once at class load: a lookup key from
 * BytecodeUtil.mapMethodName, an atomically swappable identity map, a thread-local counter and a
 * common list.
 */
package miteren;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ClassCache {
    public static final ThreadLocal threadLocal;
    public static final String lookupKey;
    public static final List collected;
    static final boolean assertionsOff = !ClassCache.class.desiredAssertionStatus();
    public static final AtomicReference cache;

    static {
        lookupKey = BytecodeUtil.mapMethodName("c_1996", "m_4486(Lc_1996;)Lc_1816;");
        cache = new AtomicReference(new IdentityHashMap(4));
        threadLocal = new ThreadLocalCounter();
        collected = new ArrayList();
    }
}
