package miteren;

import miteren.launch.Launcher;

public final class AssertionConfig
{
    static final boolean assertionsOff;
    /**
     * Both flags are read once when the class initializes.
     */
    public static final boolean assertionsDisabled;

    static {
        assertionsOff = Launcher.isClientMainPresent();
        assertionsDisabled = Launcher.isForgeDetected();
    }
}
