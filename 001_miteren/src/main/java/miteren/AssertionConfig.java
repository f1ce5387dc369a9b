/*
 * Caches, once when the class is first initialised, the two flags Launcher reports, so later reads
 * are plain field reads.
 */
package miteren;

import miteren.launch.Launcher;

public final class AssertionConfig
{
    static final boolean clientMainPresent;
    public static final boolean forgeDetected;

    static {
        clientMainPresent = Launcher.isClientMainPresent();
        forgeDetected = Launcher.isForgeDetected();
    }
}
