package miteren;

import miteren.launch.LaunchSettings;

public final class AssertionConfig
{
    static final boolean assertionsOff;
    /**
     * Both flags are read once when the class initializes.
     */
    public static final boolean assertionsDisabled;

    static {
        assertionsOff = LaunchSettings.areAssertionsOff();
        assertionsDisabled = LaunchSettings.areAssertionsDisabled();
    }
}
