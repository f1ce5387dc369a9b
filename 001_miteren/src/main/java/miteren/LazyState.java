/*
 * Holds a readiness flag, a mode and an entry list in volatile fields, so writes from one thread
 * become visible to others. Each new instance takes its mode from Defaults.mode.
 */
package miteren;

import java.util.List;

public final class LazyState {

    public volatile boolean ready;
    public volatile int mode;
    public volatile List entries;
    public static final byte key[] = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
        0, 0
    };
    public static final String names[] = new String[3];

    public LazyState() {
        mode = Defaults.mode;
    }

}
